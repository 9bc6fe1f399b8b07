/*
 * Binds the header holder's single TextView from the row view and clears it on unbind.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class AdvanceOrderControlAdapter$TextHolder_ViewBinding implements Unbinder {
    private AdvanceOrderControlAdapter.TextHolder target;

    @UiThread
    public AdvanceOrderControlAdapter$TextHolder_ViewBinding(AdvanceOrderControlAdapter.TextHolder target, View source) {
        this.target = target;

        // Fails with the quoted field name when the row layout lacks a TextView with this id.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceOrderControlAdapter.TextHolder target = this.target;
        // Only the first unbind is allowed; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
