/*
 * Connects PluginProductColorSortTypeFragment's sort list, stock display list and sold-out switch
 * to the views lv2, lv_stock_display and switch_show_sold_out, and clears them on unbind.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginProductColorSortTypeFragment_ViewBinding implements Unbinder {
    private PluginProductColorSortTypeFragment target;

    @UiThread
    public PluginProductColorSortTypeFragment_ViewBinding(PluginProductColorSortTypeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the sold-out
        // view must be a platform Switch to match its field.
        target.lv2 = Utils.findRequiredViewAsType(source, R.id.lv2, "field 'lv2'", ListView.class);
        target.stockDisplayListView = Utils.findRequiredViewAsType(source, R.id.lv_stock_display, "field 'stockDisplayListView'", ListView.class);
        target.showSoldOutSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_sold_out, "field 'showSoldOutSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before the fields makes any second unbind throw IllegalStateException.
        PluginProductColorSortTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv2 = null;
        target.stockDisplayListView = null;
        target.showSoldOutSwitch = null;
    }
}
