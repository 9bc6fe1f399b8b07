/*
 * Connects a shop-header holder to its layout: the constructor looks up R.id.tv_shop in the given
 * view and stores it in the holder's shopName, failing if it is missing or not a TextView.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class FlowStaffBelongAdapter$TextHolder_ViewBinding implements Unbinder {
    private FlowStaffBelongAdapter.TextHolder target;

    @UiThread
    public FlowStaffBelongAdapter$TextHolder_ViewBinding(FlowStaffBelongAdapter.TextHolder target, View source) {
        this.target = target;

        target.shopName = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'shopName'", TextView.class);
    }

    @Override
    public void unbind() {
        FlowStaffBelongAdapter.TextHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.shopName = null;
    }
}
