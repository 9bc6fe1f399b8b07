/*
 * Wires six child views of a PayBalanceLayout into its fields by resource id, then releases them
 * again. The constructor looks each view up in the source view and stores it on the target; unbind
 * clears those fields and may be called only once per binding.
 */
package net.selderix.mcxd.ui.widget.cash;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;

public final class PayBalanceLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  private PayBalanceLayout target;

  @UiThread
  public PayBalanceLayout_ViewBinding(PayBalanceLayout target) {
    // Uses the layout itself as the root view that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public PayBalanceLayout_ViewBinding(PayBalanceLayout target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the given type, otherwise it throws.
    target.rechargeButton = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'rechargeButton'", StateButton.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceTextView'", TextView.class);
    target.paymentPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_payment_price, "field 'paymentPriceTextView'", TextView.class);
    target.giveMoneyLayout = Utils.findRequiredViewAsType(source, R.id.layout_give_money, "field 'giveMoneyLayout'", LinearLayout.class);
    target.giveMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_give_money, "field 'giveMoneyTextView'", TextView.class);
    target.giveMoneySwitch = Utils.findRequiredViewAsType(source, R.id.switch_give_money, "field 'giveMoneySwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    PayBalanceLayout target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the layout from holding onto the views.
    target.rechargeButton = null;
    target.balanceTextView = null;
    target.paymentPriceTextView = null;
    target.giveMoneyLayout = null;
    target.giveMoneyTextView = null;
    target.giveMoneySwitch = null;
  }
}
