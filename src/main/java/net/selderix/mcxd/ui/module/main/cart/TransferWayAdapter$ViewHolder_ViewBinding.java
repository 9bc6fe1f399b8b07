/*
 * Binds the row's one name text view into the ViewHolder and clears it on unbind. A missing or
 * wrongly typed view fails when the binding is built. A second unbind throws.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class TransferWayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TransferWayAdapter.ViewHolder target;

    @UiThread
    public TransferWayAdapter$ViewHolder_ViewBinding(TransferWayAdapter.ViewHolder target, View view) {
        this.target = target;
        target.name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        TransferWayAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is dropped before the field is nulled, so a repeat call fails the check
        // above.
        this.target = null;

        target.name = null;
    }
}
