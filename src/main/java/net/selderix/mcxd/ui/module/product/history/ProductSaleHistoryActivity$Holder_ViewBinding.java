/*
 * Binds the nine view fields of a sale-history list row holder to their views by ID and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which fails at bind time, naming
 * the field, if the row layout lacks that ID or the view has another type. The constructor runs
 * once per holder, from the holder's own constructor, before any data is set on a row.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSaleHistoryActivity$Holder_ViewBinding implements Unbinder {
    private ProductSaleHistoryActivity.Holder target;

    @UiThread
    public ProductSaleHistoryActivity$Holder_ViewBinding(ProductSaleHistoryActivity.Holder target, View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // This is the one field cast to RelativeLayout rather than TextView; the adapter only
        // toggles its visibility.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.transferInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_transfer_info, "field 'transferInfoTextView'", TextView.class);
        target.remarkTextView = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSaleHistoryActivity.Holder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so even a failure partway leaves
        // this binder marked as cleared.
        this.target = null;

        target.tvDate = null;
        target.tvQuantity = null;
        target.tvPrice = null;
        target.tvPhone = null;
        target.tvName = null;
        target.tvAddress = null;
        target.bottomLayout = null;
        target.transferInfoTextView = null;
        target.remarkTextView = null;
    }
}
