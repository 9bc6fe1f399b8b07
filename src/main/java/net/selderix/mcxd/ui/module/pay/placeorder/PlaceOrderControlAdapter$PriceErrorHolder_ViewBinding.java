/*
 * Looks up the ten views of a PriceErrorHolder row by id under the given root view and stores them
 * in the holder's fields, and unbind sets those fields back to null. Utils.findRequiredViewAsType
 * fails when an id is missing or the view has a different class, and it names the quoted field in
 * the message. For that reason the layout inflated for type 4 rows must contain every id used
 * here. The binding holds on to the holder only until unbind, which can succeed just once.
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

public class PlaceOrderControlAdapter$PriceErrorHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; unbind sets it to null, and that null is the marker that the
     * bindings were already cleared.
     */
    private PlaceOrderControlAdapter.PriceErrorHolder target;

    @UiThread
    public PlaceOrderControlAdapter$PriceErrorHolder_ViewBinding(PlaceOrderControlAdapter.PriceErrorHolder target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.currentPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'currentPriceTextView'", TextView.class);
        target.targetPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_target_price, "field 'targetPriceTextView'", TextView.class);
        target.arrowTextView = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'arrowTextView'", TextView.class);

        // Unlike the TextViews above, btnNum is looked up as a RelativeLayout and btnClear as an
        // ImageView, so changing either widget's class in the layout breaks this lookup.
        target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field into a local first lets the method clear this.target before nulling
        // the holder's fields, so a second call finds null and throws instead of running again.
        PlaceOrderControlAdapter.PriceErrorHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvPacket = null;
        target.tvColorName = null;
        target.tvAttribute = null;
        target.tvSize = null;
        target.currentPriceTextView = null;
        target.targetPriceTextView = null;
        target.arrowTextView = null;
        target.btnNum = null;
        target.btnClear = null;
    }
}
