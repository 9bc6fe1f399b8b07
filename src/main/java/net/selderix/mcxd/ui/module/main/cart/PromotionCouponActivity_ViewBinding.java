/*
 * Binds PromotionCouponActivity's toolbar, recyclerView and a StateButton field named clear to
 * views by id with ButterKnife, and releases them on unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class PromotionCouponActivity_ViewBinding implements Unbinder {
    private PromotionCouponActivity target;

    @UiThread
    public PromotionCouponActivity_ViewBinding(PromotionCouponActivity promotionCouponActivity) {
        // Delegates with the decor view as root; calling it before the layout is set makes the
        // lookups throw.
        this(promotionCouponActivity, promotionCouponActivity.getWindow().getDecorView());
    }

    @UiThread
    public PromotionCouponActivity_ViewBinding(PromotionCouponActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // clear is only assigned, not given a click listener here, so unbind has no listener to
        // detach for it.
        target.clear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clear'", StateButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PromotionCouponActivity target = this.target;
        if (target != null) {
            // Clearing target first leaves a repeated unbind to the IllegalStateException below.
            this.target = null;
            target.toolbar = null;
            target.recyclerView = null;
            target.clear = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
