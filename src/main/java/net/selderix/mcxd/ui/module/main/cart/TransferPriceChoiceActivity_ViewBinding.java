/*
 * Binds TransferPriceChoiceActivity's title TextView and RecyclerView, and sends clicks on the
 * cancel view to its onCancel method through ButterKnife; the cancel view is kept so unbind can
 * remove that listener.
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

public final class TransferPriceChoiceActivity_ViewBinding implements Unbinder {
    private TransferPriceChoiceActivity target;
    private View viewCancel;

    @UiThread
    public TransferPriceChoiceActivity_ViewBinding(TransferPriceChoiceActivity transferPriceChoiceActivity) {
        this(transferPriceChoiceActivity, transferPriceChoiceActivity.getWindow().getDecorView());
    }

    @UiThread
    public TransferPriceChoiceActivity_ViewBinding(final TransferPriceChoiceActivity target, View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        // The id here is recyclerview in lower case, unlike recyclerView used by the other cart
        // screens, so this layout must use this exact spelling.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View cancelButton = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        this.viewCancel = cancelButton;
        // The debouncing listener ignores taps arriving before its posted re-enable runs, so a
        // fast double tap calls onCancel once.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.onCancel();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TransferPriceChoiceActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.titleTextView = null;
            target.recyclerView = null;
            // Detaching the listener drops its captured reference to the activity; target was
            // nulled first so a repeated unbind throws.
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
