/*
 * Binds the toolbar of PluginDetailActivity by id and nulls it again in unbind, which throws if
 * run twice.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class PluginDetailActivity_ViewBinding implements Unbinder {
  private PluginDetailActivity target;

  @UiThread
  public PluginDetailActivity_ViewBinding(PluginDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginDetailActivity_ViewBinding(PluginDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
