/*
 * Attaches the staff list view to its activity. The one-argument constructor searches the
 * activity's whole window decor view. The two-argument constructor looks up the list by id and
 * stores it on the activity. Unbind nulls the list again and throws if called twice.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class FlowBelongStaffActivity_ViewBinding implements Unbinder {
  private FlowBelongStaffActivity target;

  @UiThread
  public FlowBelongStaffActivity_ViewBinding(FlowBelongStaffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowBelongStaffActivity_ViewBinding(FlowBelongStaffActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    FlowBelongStaffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
