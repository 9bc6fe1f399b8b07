/*
 * Binds the sale-history screen's toolbar, refresh layout, list and total-quantity text to their
 * views by ID, and clears them on unbind. Every lookup is required, so a layout lacking any of
 * these IDs fails at bind time with the field name. unbind may run only once, because it clears
 * the target reference before nulling the fields.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class ProductSaleHistoryActivity_ViewBinding implements Unbinder {
    private ProductSaleHistoryActivity target;

    @UiThread
    public ProductSaleHistoryActivity_ViewBinding(ProductSaleHistoryActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductSaleHistoryActivity_ViewBinding(ProductSaleHistoryActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.tvTotalQuantity = Utils.findRequiredViewAsType(source, R.id.tv_total_quantity, "field 'tvTotalQuantity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSaleHistoryActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.refreshLayout = null;
        target.rv = null;
        target.tvTotalQuantity = null;
    }
}
