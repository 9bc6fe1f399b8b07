/*
 * Binds the cash-type fragment's cash and choose-bill text views from a root view by id and
 * releases them on unbind, which throws if repeated.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChooseCashTypeFragment_ViewBinding implements Unbinder {
  private ChooseCashTypeFragment target;

  @UiThread
  public ChooseCashTypeFragment_ViewBinding(ChooseCashTypeFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws here with the field name, so no field is left null.
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.chooseBill = Utils.findRequiredViewAsType(source, R.id.choose_bill, "field 'chooseBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCashTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what lets a repeated unbind be detected above.
    this.target = null;

    target.cash = null;
    target.chooseBill = null;
  }
}
