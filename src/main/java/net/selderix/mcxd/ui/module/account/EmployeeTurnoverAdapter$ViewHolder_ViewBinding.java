/*
 * Butter Knife binding for EmployeeTurnoverAdapter.ViewHolder that finds the time and turnover
 * TextViews by id. unbind nulls both fields, and a second unbind throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class EmployeeTurnoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmployeeTurnoverAdapter.ViewHolder target;

  @UiThread
  public EmployeeTurnoverAdapter$ViewHolder_ViewBinding(EmployeeTurnoverAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so item_employee_turnover must contain item_time and
    // item_turnover.
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemTurnover = Utils.findRequiredViewAsType(source, R.id.item_turnover, "field 'itemTurnover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeTurnoverAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemTurnover = null;
  }
}
