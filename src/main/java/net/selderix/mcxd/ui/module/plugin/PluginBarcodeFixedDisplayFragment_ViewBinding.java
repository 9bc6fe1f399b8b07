/*
 * Binds the fixed-display switch of PluginBarcodeFixedDisplayFragment by id from the given root,
 * and nulls it again in unbind, which may run only once.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginBarcodeFixedDisplayFragment_ViewBinding implements Unbinder {
  private PluginBarcodeFixedDisplayFragment target;

  @UiThread
  public PluginBarcodeFixedDisplayFragment_ViewBinding(PluginBarcodeFixedDisplayFragment target,
                                                       View source) {
    this.target = target;

    // Throws if switch_fixed_display is missing from the layout or is not a SwitchCompat, naming
    // fixedDisplaySwitch in the message.
    target.fixedDisplaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_fixed_display, "field 'fixedDisplaySwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginBarcodeFixedDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixedDisplaySwitch = null;
  }
}
