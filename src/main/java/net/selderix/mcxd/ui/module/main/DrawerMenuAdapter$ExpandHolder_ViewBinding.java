/*
 * Connects an ExpandHolder to the views of one section row. The constructor looks up the row,
 * icon, title and option list by id, each required and of a fixed type. unbind later nulls those
 * fields and drops the holder so the views can be released.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ExpandableLayoutItem;

public class DrawerMenuAdapter$ExpandHolder_ViewBinding implements Unbinder {
  private DrawerMenuAdapter.ExpandHolder target;

  @UiThread
  public DrawerMenuAdapter$ExpandHolder_ViewBinding(DrawerMenuAdapter.ExpandHolder target,
      View source) {
    this.target = target;

    target.row = Utils.findRequiredViewAsType(source, R.id.row, "field 'row'", ExpandableLayoutItem.class);
    target.ic = Utils.findRequiredViewAsType(source, R.id.ic, "field 'ic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", WithoutScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerMenuAdapter.ExpandHolder target = this.target;
    // unbind works once per binding, and a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.row = null;
    target.ic = null;
    target.title = null;
    target.listView = null;
  }
}
