/*
 * Finds the eleven views of a PriceInViewHolder row under the row root and assigns them to the
 * holder's fields, and unbind nulls each one again. Types 2 and 3 use this holder on the same
 * layout as types 1 and 5, so that layout must contain every id listed here. If a view is missing
 * or has the wrong class, Utils.findRequiredViewAsType fails and names the field. The holder
 * reference lives only until the first unbind, and any later call throws IllegalStateException.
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

public class PlaceOrderControlAdapter$PriceInViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder receiving the views; it is non-null from construction until unbind runs.
     */
    private PlaceOrderControlAdapter.PriceInViewHolder target;

    @UiThread
    public PlaceOrderControlAdapter$PriceInViewHolder_ViewBinding(PlaceOrderControlAdapter.PriceInViewHolder target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.saleNum = Utils.findRequiredViewAsType(source, R.id.sale_num, "field 'saleNum'", TextView.class);
        target.salePacket = Utils.findRequiredViewAsType(source, R.id.sale_packet, "field 'salePacket'", TextView.class);
        // btnNum is a RelativeLayout, and btnClear and btnConfirm are ImageViews; these classes
        // must match the widgets declared in the layout.
        target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);

        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", ImageView.class);

        // subLayout is bound even though the adapter only hides it for this holder type, because
        // the shared layout must still provide it.
        target.subLayout = Utils.findRequiredViewAsType(source, R.id.layout_sub, "field 'subLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target before the field resets, so repeated unbind calls throw instead
        // of nulling the fields twice.
        PlaceOrderControlAdapter.PriceInViewHolder target = this.target;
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
