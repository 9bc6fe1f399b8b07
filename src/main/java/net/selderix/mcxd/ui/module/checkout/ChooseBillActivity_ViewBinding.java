/*
 * Connects ChooseBillActivity's annotated view fields to the views of its layout and releases them
 * again. A constructor looks up each id under a root view and assigns the cast result to the
 * matching field. unbind nulls those fields and drops the activity reference, so a second call
 * fails.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ChooseBillActivity_ViewBinding implements Unbinder {
  private ChooseBillActivity target;

  @UiThread
  public ChooseBillActivity_ViewBinding(ChooseBillActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBillActivity_ViewBinding(ChooseBillActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or its view is not of the given
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarCompat.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.bill_amount, "field 'mAmount'", TextView.class);
    target.mToZeroAmount = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_price, "field 'mToZeroAmount'", TextView.class);
    target.mPersonAmount = Utils.findRequiredViewAsType(source, R.id.bill_person_amount, "field 'mPersonAmount'", TextView.class);
    target.mSysAmount = Utils.findRequiredViewAsType(source, R.id.bill_sys_amount, "field 'mSysAmount'", TextView.class);
    target.mSort = Utils.findRequiredViewAsType(source, R.id.bill_sort, "field 'mSort'", TextView.class);
    target.tvMatch = Utils.findRequiredViewAsType(source, R.id.tv_match, "field 'tvMatch'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'lv'", PinnedSectionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBillActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAmount = null;
    target.mToZeroAmount = null;
    target.mPersonAmount = null;
    target.mSysAmount = null;
    target.mSort = null;
    target.tvMatch = null;
    target.lv = null;
  }
}
