/*
 * Connects the activity's view fields to views in a root view and clears them again. The
 * one-argument constructor uses the window's decor view as that root. Each lookup passes an id, a
 * field description used in error messages, and the expected class to
 * Utils.findRequiredViewAsType. unbind nulls every field and may run only once.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class PlaceOrderControlControlActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null means the bindings were already cleared.
     */
    private PlaceOrderControlControlActivity target;

    @UiThread
    public PlaceOrderControlControlActivity_ViewBinding(PlaceOrderControlControlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceOrderControlControlActivity_ViewBinding(PlaceOrderControlControlActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipTv'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", PinnedSectionListView.class);
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
        target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTextView'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceOrderControlControlActivity target = this.target;
        // A second unbind call throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        target.toolbar = null;
        target.tipTv = null;
        target.listView = null;
        target.tvContinue = null;
        target.tvTotalPrice = null;
        target.subTitleTextView = null;
        target.bottomLayout = null;
    }
}
