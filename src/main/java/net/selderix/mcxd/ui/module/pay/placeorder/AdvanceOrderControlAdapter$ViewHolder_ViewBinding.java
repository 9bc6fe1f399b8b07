/*
 * Binds the nine views of a SKU row holder from the row view by id and nulls them on unbind.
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

public class AdvanceOrderControlAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AdvanceOrderControlAdapter.ViewHolder target;

    @UiThread
    public AdvanceOrderControlAdapter$ViewHolder_ViewBinding(AdvanceOrderControlAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong type fails with the quoted
        // field name.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.saleNum = Utils.findRequiredViewAsType(source, R.id.sale_num, "field 'saleNum'", TextView.class);
        target.salePacket = Utils.findRequiredViewAsType(source, R.id.sale_packet, "field 'salePacket'", TextView.class);
        target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceOrderControlAdapter.ViewHolder target = this.target;
        // Only the first unbind is allowed; later calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the holder's references to the row's views, so nothing reaches them
        // through the holder after unbind.
        target.tvNumber = null;
        target.tvPacket = null;
        target.tvColorName = null;
        target.tvSize = null;
        target.saleNum = null;
        target.salePacket = null;
        target.btnNum = null;
        target.btnClear = null;
        target.btnConfirm = null;
    }
}
