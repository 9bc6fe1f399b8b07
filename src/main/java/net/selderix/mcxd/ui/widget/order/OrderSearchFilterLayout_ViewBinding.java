/*
 * Looks up the filter and clear TextViews of an OrderSearchFilterLayout by id in a source view,
 * and clears both fields again on unbind. The one-argument constructor uses the layout itself as
 * the source.
 */
package net.selderix.mcxd.ui.widget.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class OrderSearchFilterLayout_ViewBinding implements Unbinder {
    private OrderSearchFilterLayout target;

    @UiThread
    public OrderSearchFilterLayout_ViewBinding(OrderSearchFilterLayout target) {
        this(target, target);
    }

    @UiThread
    public OrderSearchFilterLayout_ViewBinding(OrderSearchFilterLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // source must contain both views.
        target.filterTextView = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'filterTextView'", TextView.class);
        target.clearTextView = Utils.findRequiredViewAsType(source, R.id.tv_clear_filter, "field 'clearTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderSearchFilterLayout target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterTextView = null;
        target.clearTextView = null;
    }
}
