/*
 * Connects PluginLanguageFragment's lv field to the ListView with id lv and clears it on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginLanguageFragment_ViewBinding implements Unbinder {
    private PluginLanguageFragment target;

    @UiThread
    public PluginLanguageFragment_ViewBinding(PluginLanguageFragment target, View source) {
        this.target = target;

        // Throws if lv is absent from the view tree or is not a ListView.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException because target is already null.
        PluginLanguageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
    }
}
