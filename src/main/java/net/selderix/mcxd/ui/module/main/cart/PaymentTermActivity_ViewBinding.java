package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds the payment-term list of PaymentTermActivity.
 */
public final class PaymentTermActivity_ViewBinding implements Unbinder {
  private PaymentTermActivity target;

  @UiThread
  public PaymentTermActivity_ViewBinding(PaymentTermActivity target) {
    // An activity binds against its window's decor view, so its layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentTermActivity_ViewBinding(PaymentTermActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_tag, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymentTermActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
