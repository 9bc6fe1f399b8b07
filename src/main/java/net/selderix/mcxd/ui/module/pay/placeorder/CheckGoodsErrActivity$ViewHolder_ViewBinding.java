/*
 * Attaches the five text views of an order-item row to CheckGoodsErrActivity.ViewHolder and
 * releases them on unbind. Each lookup is required, so a row layout missing any of these ids fails
 * at bind time. tvNumber must be an AppCompatTextView and the other four plain TextViews.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class CheckGoodsErrActivity$ViewHolder_ViewBinding implements Unbinder {
    private CheckGoodsErrActivity.ViewHolder target;

    @UiThread
    public CheckGoodsErrActivity$ViewHolder_ViewBinding(CheckGoodsErrActivity.ViewHolder target, View source) {
        this.target = target;
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", AppCompatTextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckGoodsErrActivity.ViewHolder target = this.target;
        // Only one unbind is allowed per binding: the target reference is dropped below, so a
        // repeat call reaches this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvNumber = null;
        target.tvPacket = null;
        target.tvColorName = null;
        target.tvSize = null;
        target.tvAttribute = null;
    }
}
