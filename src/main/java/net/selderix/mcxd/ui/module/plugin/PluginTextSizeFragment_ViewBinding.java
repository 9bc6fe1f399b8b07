/*
 * Binds the fragment's ListView to its lv field from the given root view and clears it again on
 * unbind; binding throws if the layout lacks that id or the view is not a ListView.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginTextSizeFragment_ViewBinding implements Unbinder {
  private PluginTextSizeFragment target;

  @UiThread
  public PluginTextSizeFragment_ViewBinding(PluginTextSizeFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginTextSizeFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
