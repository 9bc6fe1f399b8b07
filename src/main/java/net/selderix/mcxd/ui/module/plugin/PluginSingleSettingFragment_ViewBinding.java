/*
 * Connects the switch, hint, title and comment views of PluginSingleSettingFragment by id, and
 * clears them on unbind. The fragment writes into all four in onViewCreated, so binding must
 * happen first.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginSingleSettingFragment_ViewBinding implements Unbinder {
  private PluginSingleSettingFragment target;

  @UiThread
  public PluginSingleSettingFragment_ViewBinding(PluginSingleSettingFragment target,
      View source) {
    this.target = target;

    // The layout's view must be a SwitchCompat for this typed lookup to pass.
    target.pluginSwitch = Utils.findRequiredViewAsType(source, R.id.plugin_switch, "field 'pluginSwitch'", SwitchCompat.class);
    target.pluginHint = Utils.findRequiredViewAsType(source, R.id.plugin_hint, "field 'pluginHint'", TextView.class);
    target.pluginTitle = Utils.findRequiredViewAsType(source, R.id.plugin_title, "field 'pluginTitle'", TextView.class);
    target.tvPluginComment = Utils.findRequiredViewAsType(source, R.id.plugin_comment, "field 'tvPluginComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginSingleSettingFragment target = this.target;
    // After the first release target is null, so releasing again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the fragment must not use these views until it is bound again.
    target.pluginSwitch = null;
    target.pluginHint = null;
    target.pluginTitle = null;
    target.tvPluginComment = null;
  }
}
