/*
 * Connects PluginKeyBoardModeFragment's three ListView fields to the views with ids lv, lv2 and
 * lv3 in a given view tree, and clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginKeyBoardModeFragment_ViewBinding implements Unbinder {
    private PluginKeyBoardModeFragment target;

    @UiThread
    public PluginKeyBoardModeFragment_ViewBinding(PluginKeyBoardModeFragment target, View source) {
        this.target = target;

        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.lv2 = Utils.findRequiredViewAsType(source, R.id.lv2, "field 'lv2'", ListView.class);
        target.lv3 = Utils.findRequiredViewAsType(source, R.id.lv3, "field 'lv3'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking and clearing target first makes a second unbind fail with IllegalStateException
        // instead of running again; nulling the fields drops the fragment's references to the
        // views.
        PluginKeyBoardModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
        target.lv2 = null;
        target.lv3 = null;
    }
}
