/*
 * Finds the single TextView of a title row under the row root and stores it in
 * TextHolder.textView, and unbind clears it again. The lookup fails if the text layout has no view
 * with that id or the view is not a TextView. Calling unbind a second time throws
 * IllegalStateException.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PlaceOrderControlAdapter$TextHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose field is filled; it becomes null after unbind.
     */
    private PlaceOrderControlAdapter.TextHolder target;

    @UiThread
    public PlaceOrderControlAdapter$TextHolder_ViewBinding(PlaceOrderControlAdapter.TextHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the field makes a repeated call detectable.
        PlaceOrderControlAdapter.TextHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
