/*
 * Binds TransferWayActivity's toolbar and recyclerView fields to views by id using ButterKnife,
 * and clears them on unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class TransferWayActivity_ViewBinding implements Unbinder {
    private TransferWayActivity target;

    @UiThread
    public TransferWayActivity_ViewBinding(TransferWayActivity transferWayActivity) {
        // Searches under the window's decor view, so the activity's layout must be set before this
        // runs.
        this(transferWayActivity, transferWayActivity.getWindow().getDecorView());
    }

    @UiThread
    public TransferWayActivity_ViewBinding(TransferWayActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TransferWayActivity target = this.target;
        // With target cleared first, only the first unbind succeeds; later calls throw.
        if (target != null) {
            this.target = null;
            target.toolbar = null;
            target.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
