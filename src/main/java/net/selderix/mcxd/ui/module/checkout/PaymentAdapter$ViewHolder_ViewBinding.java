/*
 * Finds the name and price text views of one payment row inside the row view for a PaymentAdapter
 * holder, and nulls them on unbind so the holder no longer references them.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentAdapter.ViewHolder target;

  @UiThread
  public PaymentAdapter$ViewHolder_ViewBinding(PaymentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPaymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_name, "field 'tvPaymentName'", TextView.class);
    target.tvPaymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_payment_price, "field 'tvPaymentPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaymentName = null;
    target.tvPaymentPrice = null;
  }
}
