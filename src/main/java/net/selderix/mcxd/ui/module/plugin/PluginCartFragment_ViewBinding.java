/*
 * Binds the place and edit switches of PluginCartFragment by id from the given root, then nulls
 * both in unbind; a second unbind throws.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginCartFragment_ViewBinding implements Unbinder {
  private PluginCartFragment target;

  @UiThread
  public PluginCartFragment_ViewBinding(PluginCartFragment target, View source) {
    this.target = target;

    // A missing or non-SwitchCompat view throws here, with the quoted field name in the message,
    // so the layout must keep both ids.
    target.placeSwitch = Utils.findRequiredViewAsType(source, R.id.place_switch, "field 'placeSwitch'", SwitchCompat.class);
    target.editSwitch = Utils.findRequiredViewAsType(source, R.id.edit_switch, "field 'editSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeSwitch = null;
    target.editSwitch = null;
  }
}
