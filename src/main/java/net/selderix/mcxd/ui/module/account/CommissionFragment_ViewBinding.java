/*
 * Butter Knife binding for CommissionFragment that looks up its list and RefreshLayout in the
 * given source view. Unlike the activity bindings, it has no window-based constructor and is not
 * final. Its unbind is marked @CallSuper, so a subclass must call it.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class CommissionFragment_ViewBinding implements Unbinder {
  private CommissionFragment target;

  @UiThread
  public CommissionFragment_ViewBinding(CommissionFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without R.id.lv or R.id.refreshLayout throws when the
    // binding is made.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionFragment target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refreshLayout = null;
  }
}
