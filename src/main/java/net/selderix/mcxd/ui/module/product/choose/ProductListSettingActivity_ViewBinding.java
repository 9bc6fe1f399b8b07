/*
 * Connects the view fields of ProductListSettingActivity to the views of its layout. The
 * constructor looks up each id under a root view and assigns the typed result to the matching
 * field of the activity. unbind later sets every one of those fields to null. The activity's code
 * reads these fields directly, so binding has to happen before it touches them.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductListSettingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; unbind's null check uses it to detect a second call.
     */
    private ProductListSettingActivity target;

    @UiThread
    public ProductListSettingActivity_ViewBinding(ProductListSettingActivity target) {
        // With no root given, the window's decor view is searched, which covers all content the
        // activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductListSettingActivity_ViewBinding(ProductListSettingActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field when the id is missing or
        // the view has another type, so a layout change shows up at bind time rather than as a
        // later null.
        target.spanCount4 = Utils.findRequiredViewAsType(source, R.id.spanCount_4, "field 'spanCount4'", AppCompatImageView.class);
        target.spanCount3 = Utils.findRequiredViewAsType(source, R.id.spanCount_3, "field 'spanCount3'", AppCompatImageView.class);
        target.spanCount2 = Utils.findRequiredViewAsType(source, R.id.spanCount_2, "field 'spanCount2'", AppCompatImageView.class);
        target.modeNumber = Utils.findRequiredViewAsType(source, R.id.mode_number, "field 'modeNumber'", AppCompatImageView.class);
        target.modePrice = Utils.findRequiredViewAsType(source, R.id.mode_price, "field 'modePrice'", AppCompatImageView.class);
        target.modeBoth = Utils.findRequiredViewAsType(source, R.id.mode_both, "field 'modeBoth'", AppCompatImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
        target.itemRefSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_ref, "field 'itemRefSwitch'", Switch.class);
        target.nameSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_name, "field 'nameSwitch'", Switch.class);
        target.priceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_price, "field 'priceSwitch'", Switch.class);
        target.stockSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_stock, "field 'stockSwitch'", Switch.class);
        target.stockLayout = Utils.findRequiredViewAsType(source, R.id.layout_stock, "field 'stockLayout'", RelativeLayout.class);
        target.stockTextView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockTextView'", TextView.class);
        target.stockDisplayListView = Utils.findRequiredViewAsType(source, R.id.lv_stock_display, "field 'stockDisplayListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        ProductListSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound view field of the activity is null, and code that runs later,
        // such as a listener, must not touch them.
        target.spanCount4 = null;
        target.spanCount3 = null;
        target.spanCount2 = null;
        target.modeNumber = null;
        target.modePrice = null;
        target.modeBoth = null;
        target.recyclerView = null;

        target.itemRefSwitch = null;
        target.nameSwitch = null;
        target.priceSwitch = null;
        target.stockSwitch = null;

        target.stockLayout = null;
        target.stockTextView = null;
        target.stockDisplayListView = null;
    }
}
