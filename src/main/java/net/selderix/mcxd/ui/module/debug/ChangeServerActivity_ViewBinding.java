/*
 * Butter Knife binding that assigns the activity's list view when it is created and nulls that
 * field again on unbind.
 */
package net.selderix.mcxd.ui.module.debug;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChangeServerActivity_ViewBinding implements Unbinder {
  private ChangeServerActivity target;

  @UiThread
  public ChangeServerActivity_ViewBinding(ChangeServerActivity target) {
    // With no root view given, lookups are made from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeServerActivity_ViewBinding(ChangeServerActivity target, View source) {
    this.target = target;

    // A required lookup, so the layout must contain R.id.lv or binding fails.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeServerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
