/*
 * Connects a staff-row holder to its layout: the constructor finds the seller text, selection
 * image and root layout in the given view and assigns them to the holder, failing on a missing
 * view or wrong type, and unbind clears them.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class FlowStaffBelongAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FlowStaffBelongAdapter.ViewHolder target;

    @UiThread
    public FlowStaffBelongAdapter$ViewHolder_ViewBinding(FlowStaffBelongAdapter.ViewHolder target, View source) {
        this.target = target;

        target.seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'seller'", TextView.class);
        target.selectImageView = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectImageView'", ImageView.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'containerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FlowStaffBelongAdapter.ViewHolder target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.seller = null;
        target.selectImageView = null;
        target.containerLayout = null;
    }
}
