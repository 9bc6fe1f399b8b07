/*
 * Binds PromotionDetailActivity's toolbar and recyclerView fields by id through ButterKnife and
 * clears them in unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class PromotionDetailActivity_ViewBinding implements Unbinder {
    private PromotionDetailActivity target;

    @UiThread
    public PromotionDetailActivity_ViewBinding(PromotionDetailActivity promotionDetailActivity) {
        // Uses the decor view as the search root, so the layout must already be set.
        this(promotionDetailActivity, promotionDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public PromotionDetailActivity_ViewBinding(PromotionDetailActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong class throws here, with the quoted field name in the
        // message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PromotionDetailActivity target = this.target;
        if (target != null) {
            // target is nulled before the fields so a second unbind throws.
            this.target = null;
            target.toolbar = null;
            target.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
