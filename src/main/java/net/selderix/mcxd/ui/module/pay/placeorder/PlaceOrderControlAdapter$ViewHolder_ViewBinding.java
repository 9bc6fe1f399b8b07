/*
 * Populates the eleven view fields of ViewHolder, which serves quantity rows of types 1 and 5,
 * from the row root, and unbind sets each back to null. Both holders bound on the shared control
 * layout look up the same ids, so removing one id from that layout breaks both.
 * Utils.findRequiredViewAsType fails with the quoted field name when a view is missing or of
 * another class. The binding drops its holder after the first unbind, and a second call throws.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PlaceOrderControlAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; unbind nulls it, and that null is the cleared-state marker.
     */
    private PlaceOrderControlAdapter.ViewHolder target;

    @UiThread
    public PlaceOrderControlAdapter$ViewHolder_ViewBinding(PlaceOrderControlAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.saleNum = Utils.findRequiredViewAsType(source, R.id.sale_num, "field 'saleNum'", TextView.class);
        target.salePacket = Utils.findRequiredViewAsType(source, R.id.sale_packet, "field 'salePacket'", TextView.class);
        // btnNum is a RelativeLayout, and btnClear and btnConfirm are ImageViews; these three are
        // the click targets the adapter subscribes to.
        target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);

        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", ImageView.class);

        // subLayout must exist because the adapter sets it visible on every bind of this holder
        // type.
        target.subLayout = Utils.findRequiredViewAsType(source, R.id.layout_sub, "field 'subLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy is taken and the field nulled before anything else, so only the first
        // call clears the holder's fields.
        PlaceOrderControlAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvPacket = null;
        target.tvColorName = null;
        target.tvAttribute = null;
        target.tvSize = null;
        target.saleNum = null;
        target.salePacket = null;
        target.btnNum = null;
        target.btnClear = null;
        target.btnConfirm = null;
        target.subLayout = null;
    }
}
