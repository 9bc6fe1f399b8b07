/*
 * Binds PluginAttributeFragment's two SwitchCompat fields, attributeSwitch and editSwitch, to
 * their ids under the given source view, and sets both back to null on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class PluginAttributeFragment_ViewBinding implements Unbinder {
  private PluginAttributeFragment target;

  @UiThread
  public PluginAttributeFragment_ViewBinding(PluginAttributeFragment target, View source) {
    this.target = target;

    target.attributeSwitch = Utils.findRequiredViewAsType(source, R.id.attribute_switch, "field 'attributeSwitch'", SwitchCompat.class);
    target.editSwitch = Utils.findRequiredViewAsType(source, R.id.edit_switch, "field 'editSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PluginAttributeFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attributeSwitch = null;
    target.editSwitch = null;
  }
}
