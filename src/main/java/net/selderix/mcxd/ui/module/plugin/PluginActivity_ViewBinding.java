/*
 * Binds PluginActivity's list field to the R.id.lv ListView, searching the window's decor view
 * when no source view is given, and sets the field back to null on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginActivity_ViewBinding implements Unbinder {
  private PluginActivity target;

  @UiThread
  public PluginActivity_ViewBinding(PluginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginActivity_ViewBinding(PluginActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.lv, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginActivity target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
