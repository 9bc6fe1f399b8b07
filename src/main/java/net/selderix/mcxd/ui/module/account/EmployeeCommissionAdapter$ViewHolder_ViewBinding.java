/*
 * Butter Knife binding for EmployeeCommissionAdapter.ViewHolder that finds the time and commission
 * TextViews by id in the row view. unbind nulls both fields and throws if it is called a second
 * time.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class EmployeeCommissionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmployeeCommissionAdapter.ViewHolder target;

  @UiThread
  public EmployeeCommissionAdapter$ViewHolder_ViewBinding(EmployeeCommissionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required, so a row layout missing either id fails at bind time.
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemCommission = Utils.findRequiredViewAsType(source, R.id.item_commission, "field 'itemCommission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeCommissionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemCommission = null;
  }
}
