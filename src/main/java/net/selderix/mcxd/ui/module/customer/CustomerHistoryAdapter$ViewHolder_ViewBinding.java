/*
 * Binds the six views of one customer history row to the holder's fields and nulls them again on
 * unbind. These are the order number, advance mark, date, quantity, price and fully-paid icon.
 * Lookups run against the row view passed as source. A missing id or a wrong view type throws
 * while the binding is being built.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class CustomerHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.ViewHolder target;

  @UiThread
  public CustomerHistoryAdapter$ViewHolder_ViewBinding(CustomerHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.advanceMark = Utils.findRequiredViewAsType(source, R.id.advance_mark, "field 'advanceMark'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // payAll is the only ImageView; the other five ids must be TextViews in the row layout.
    target.payAll = Utils.findRequiredViewAsType(source, R.id.pay_all, "field 'payAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind fail at the check above.
    this.target = null;

    target.orderId = null;
    target.advanceMark = null;
    target.date = null;
    target.number = null;
    target.price = null;
    target.payAll = null;
  }
}
