/*
 * Binds OrderTagActivity's title TextView and tag RecyclerView, and routes the finish and cancel
 * buttons to its onCreateClick and onCancel methods through ButterKnife. The button views are kept
 * in viewFinish and viewCancel so unbind can detach their listeners.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class OrderTagActivity_ViewBinding implements Unbinder {
    private OrderTagActivity target;
    private View viewFinish;
    private View viewCancel;

    @UiThread
    public OrderTagActivity_ViewBinding(OrderTagActivity orderTagActivity) {
        this(orderTagActivity, orderTagActivity.getWindow().getDecorView());
    }

    @UiThread
    public OrderTagActivity_ViewBinding(final OrderTagActivity target, View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_tag, "field 'tagRecyclerView'", RecyclerView.class);
        // findRequiredView fails when btn_finish is absent, reporting the method name from the
        // string. DebouncingOnClickListener ignores clicks arriving before its posted re-enable
        // runs, so a quick double tap calls onCreateClick once.
        View finishButton = Utils.findRequiredView(source, R.id.btn_finish, "method 'onCreateClick'");
        this.viewFinish = finishButton;
        finishButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                // target is captured as final, so the listener keeps the activity reachable for as
                // long as the button holds the listener.
                target.onCreateClick();
            }
        });
        View cancelButton = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        this.viewCancel = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.onCancel();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        OrderTagActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.titleTextView = null;
            target.tagRecyclerView = null;
            // Removing the listeners breaks the button-to-activity link the anonymous listeners
            // created; because target was cleared above, a second unbind throws instead.
            this.viewFinish.setOnClickListener(null);
            this.viewFinish = null;
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
