/*
 * Binds the title and price texts of an OrderTotalPriceLayout to its fields by id and clears both
 * on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class OrderTotalPriceLayout_ViewBinding implements Unbinder {
  private OrderTotalPriceLayout target;

  @UiThread
  public OrderTotalPriceLayout_ViewBinding(OrderTotalPriceLayout target) {
    // The target is searched as its own source.
    this(target, target);
  }

  @UiThread
  public OrderTotalPriceLayout_ViewBinding(OrderTotalPriceLayout target, View source) {
    this.target = target;

    // Both lookups are required, so a missing tv_title or tv_price throws at construction.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.priceValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTotalPriceLayout target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.priceValueTextView = null;
  }
}
