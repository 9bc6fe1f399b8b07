/*
 * Binds the payment ListView of PluginDefaultPaymentFragment by id from the given root and nulls
 * it in unbind, which throws if called a second time.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginDefaultPaymentFragment_ViewBinding implements Unbinder {
  private PluginDefaultPaymentFragment target;

  @UiThread
  public PluginDefaultPaymentFragment_ViewBinding(PluginDefaultPaymentFragment target, View source) {
    this.target = target;

    // Fails with an exception naming field 'lv' if the layout lacks a ListView with that id.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginDefaultPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
