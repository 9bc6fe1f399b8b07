/*
 * Binds the eight views of a type 6 row, which shows a current and a reserve pack size, into
 * UnitNumberViewHolder fields and nulls them in unbind. The lookups run in order under the given
 * root, and Utils.findRequiredViewAsType stops with an error naming the field if an id is absent
 * or its class differs. The unit-number layout therefore must hold tv_unit_number and btn_confirm
 * along with the shared quantity ids. After the first unbind the holder is released, and any
 * further call throws.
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

public class PlaceOrderControlAdapter$UnitNumberViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being populated; it stays non-null from construction until unbind.
     */
    private PlaceOrderControlAdapter.UnitNumberViewHolder target;

    @UiThread
    public PlaceOrderControlAdapter$UnitNumberViewHolder_ViewBinding(PlaceOrderControlAdapter.UnitNumberViewHolder target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        // unitNumberTextView is the view that receives the reserve pack size; it exists only on
        // this row type.
        target.unitNumberTextView = Utils.findRequiredViewAsType(source, R.id.tv_unit_number, "field 'unitNumberTextView'", TextView.class);
        target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);
        // btnConfirm is an ImageView here; the adapter makes it visible and attaches the click
        // that applies the reserve pack size.
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking the local copy, then nulling this.target, lets a repeated unbind throw
        // IllegalStateException before it touches any field.
        PlaceOrderControlAdapter.UnitNumberViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvPacket = null;
        target.tvColorName = null;
        target.tvAttribute = null;
        target.tvSize = null;
        target.unitNumberTextView = null;
        target.btnNum = null;
        target.btnConfirm = null;
    }
}
