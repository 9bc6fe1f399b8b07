/*
 * Binds the activity's view fields. Each layout id is looked up in a source view and cast to the
 * field's type, using ButterKnife's findRequiredViewAsType, which throws when a view is missing or
 * has the wrong type. unbind nulls those same fields and may run only once.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;

public class PrintStockChooseTypeActivity_ViewBinding implements Unbinder {
    private PrintStockChooseTypeActivity target;

    @UiThread
    public PrintStockChooseTypeActivity_ViewBinding(PrintStockChooseTypeActivity target) {
        // Without an explicit source, the views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrintStockChooseTypeActivity_ViewBinding(PrintStockChooseTypeActivity target, View source) {
        this.target = target;

        target.checkbox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'checkbox'", AppCompatImageView.class);
        target.itemAll = Utils.findRequiredViewAsType(source, R.id.item_all, "field 'itemAll'", RelativeLayout.class);
        target.designationProduct = Utils.findRequiredViewAsType(source, R.id.designation_product, "field 'designationProduct'", RelativeLayout.class);
        target.designationProductName = Utils.findRequiredViewAsType(source, R.id.tv_designation_product_name, "field 'designationProductName'", TextView.class);
        target.listViewCompat = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listViewCompat'", ListView.class);
        target.printStockBottomView = Utils.findRequiredViewAsType(source, R.id.print_bottom_view, "field 'printStockBottomView'", PrintStockBottomView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PrintStockChooseTypeActivity target = this.target;
        // A second unbind throws instead of silently clearing an already-cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released first, so later calls hit the guard above.
        this.target = null;

        target.checkbox = null;
        target.itemAll = null;
        target.designationProduct = null;
        target.designationProductName = null;
        target.listViewCompat = null;
        target.printStockBottomView = null;
    }
}
