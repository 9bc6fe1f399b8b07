/*
 * Finds the three child views of a payment-term row by resource id and stores them in a
 * PaymentTermAdapter.Holder. unbind clears them again. The constructor fills the fields, and
 * unbind may run only once afterwards, because it drops its holder reference and a second call
 * throws.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PaymentTermAdapter$Holder_ViewBinding implements Unbinder {
  private PaymentTermAdapter.Holder target;

  @UiThread
  public PaymentTermAdapter$Holder_ViewBinding(PaymentTermAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class makes the call throw,
    // naming the quoted field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
    target.tvPaymentTerm = Utils.findRequiredViewAsType(source, R.id.tv_payment_term, "field 'tvPaymentTerm'", TextView.class);
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentTermAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvPaymentTerm = null;
    target.selectImage = null;
  }
}
