/*
 * Binds the three views of a PayAdapter row into the holder's fields and releases them again. The
 * constructor looks up each view by id in the row. unbind nulls its target before clearing the
 * fields, so a second unbind throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PayAdapter.ViewHolder target;

    @UiThread
    public PayAdapter$ViewHolder_ViewBinding(PayAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the row lacks the id or
        // the view has another type, so the layout ids and field types must match.
        target.tvPaymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_name, "field 'tvPaymentName'", TextView.class);
        target.tvPaymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_payment_price, "field 'tvPaymentPrice'", TextView.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'containerLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPaymentName = null;
        target.tvPaymentPrice = null;
        target.containerLayout = null;
    }
}
