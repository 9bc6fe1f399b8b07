/*
 * Attaches the customer-name, total-price, remove-button and time views of a pending-order row to
 * its holder, and detaches them. Construction finds each view by id and throws if one is missing
 * or of the wrong class. unbind nulls all four fields and throws if it is called a second time.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class PendingOrderAdapter$Holder_ViewBinding implements Unbinder {
    private PendingOrderAdapter.Holder target;

    @UiThread
    public PendingOrderAdapter$Holder_ViewBinding(PendingOrderAdapter.Holder target, View view) {
        this.target = target;
        // The quoted field name only appears in the exception message when the lookup fails.
        target.tvCustomerName = Utils.findRequiredViewAsType(view, R.id.tv_customer_name, "field 'tvCustomerName'",
                TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(view, R.id.tv_total_price, "field 'tvTotalPrice'",
                TextView.class);
        target.btnRemove = Utils.findRequiredViewAsType(view, R.id.btn_remove, "field 'btnRemove'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        PendingOrderAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first makes a repeated unbind throw instead of silently doing nothing.
        this.target = null;
        target.tvCustomerName = null;
        target.tvTotalPrice = null;
        target.btnRemove = null;
        target.tvTime = null;
    }
}
