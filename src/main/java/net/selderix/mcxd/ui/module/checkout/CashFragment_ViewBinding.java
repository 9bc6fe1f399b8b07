/*
 * Assigns the ten views a CashFragment reads into its fields from the fragment's inflated view,
 * and nulls them on unbind so the fragment keeps no views afterwards. Each lookup is by resource
 * id and is required, so a missing id or a view of another class fails binding at construction.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.AggregatePayView;

public class CashFragment_ViewBinding implements Unbinder {
  private CashFragment target;

  @UiThread
  public CashFragment_ViewBinding(CashFragment target, View source) {
    this.target = target;

    target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.customer_unpaid, "field 'tvUnpaid'", TextView.class);
    target.mUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.customer_unpaid_amount, "field 'mUnpaidAmount'", TextView.class);
    target.toZero = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_price, "field 'toZero'", TextView.class);
    // toZeroLayout is bound as a plain View with no cast, since the fragment only uses it as a
    // click target.
    target.toZeroLayout = Utils.findRequiredView(source, R.id.tozero_layout, "field 'toZeroLayout'");
    target.labelToZero = Utils.findRequiredViewAsType(source, R.id.label_to_zero, "field 'labelToZero'", TextView.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.aggregate_pay_layout, "field 'payLayout'", RelativeLayout.class);
    target.payView = Utils.findRequiredViewAsType(source, R.id.aggregate_pay, "field 'payView'", AggregatePayView.class);
    target.totalCashier = Utils.findRequiredViewAsType(source, R.id.total_cashier, "field 'totalCashier'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFragment target = this.target;
    // Once target has been cleared, any further unbind call throws instead of nulling the fields
    // twice; @CallSuper means an overriding unbind must still call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnpaid = null;
    target.mUnpaidAmount = null;
    target.toZero = null;
    target.toZeroLayout = null;
    target.labelToZero = null;
    target.payLayout = null;
    target.payView = null;
    target.totalCashier = null;
    target.lv = null;
    target.tvTotal = null;
  }
}
