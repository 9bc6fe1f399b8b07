/*
 * Butter Knife binding for EmployeeRankAdapter.ViewHolder that looks up the time and name
 * TextViews in the row view. unbind clears both and refuses a second call.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class EmployeeRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmployeeRankAdapter.ViewHolder target;

  @UiThread
  public EmployeeRankAdapter$ViewHolder_ViewBinding(EmployeeRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Uses the ids item_time and item_name. Any layout passed to EmployeeRankAdapter must contain
    // both.
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeRankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemName = null;
  }
}
