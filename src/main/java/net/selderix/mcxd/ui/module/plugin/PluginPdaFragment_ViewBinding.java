/*
 * Connects PluginPdaFragment's two SwitchCompat fields to switch_pda and switch_fixed_display in a
 * view tree, and clears them on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginPdaFragment_ViewBinding implements Unbinder {
    private PluginPdaFragment target;

    @UiThread
    public PluginPdaFragment_ViewBinding(PluginPdaFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a SwitchCompat.
        target.pdaSwitch = Utils.findRequiredViewAsType(source, R.id.switch_pda, "field 'pdaSwitch'", SwitchCompat.class);
        target.fixedDisplaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_fixed_display, "field 'fixedDisplaySwitch'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking and nulling target first makes a repeated unbind throw instead of clearing the
        // fields twice.
        PluginPdaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdaSwitch = null;
        target.fixedDisplaySwitch = null;
    }
}
