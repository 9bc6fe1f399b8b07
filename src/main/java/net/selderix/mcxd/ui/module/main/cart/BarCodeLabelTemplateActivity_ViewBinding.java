/*
 * Wires BarCodeLabelTemplateActivity's toolbar and recyclerView fields to views found by id
 * through ButterKnife, and releases them on unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class BarCodeLabelTemplateActivity_ViewBinding implements Unbinder {
    private BarCodeLabelTemplateActivity target;

    @UiThread
    public BarCodeLabelTemplateActivity_ViewBinding(BarCodeLabelTemplateActivity barCodeLabelTemplateActivity) {
        // Searches from the window's decor view, so this must run after the activity's layout has
        // been set, or the required lookups below fail.
        this(barCodeLabelTemplateActivity, barCodeLabelTemplateActivity.getWindow().getDecorView());
    }

    @UiThread
    public BarCodeLabelTemplateActivity_ViewBinding(BarCodeLabelTemplateActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // string names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        BarCodeLabelTemplateActivity target = this.target;
        if (target != null) {
            // Nulling target before clearing the fields makes any second unbind reach the
            // IllegalStateException below instead of running again.
            this.target = null;
            target.toolbar = null;
            target.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
