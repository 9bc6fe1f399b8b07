/*
 * Binds the activity's view fields by id from a root view and clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class AdvanceOrderControlActivity_ViewBinding implements Unbinder {
    private AdvanceOrderControlActivity target;

    @UiThread
    public AdvanceOrderControlActivity_ViewBinding(AdvanceOrderControlActivity target) {
        // When no root is given, lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvanceOrderControlActivity_ViewBinding(AdvanceOrderControlActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field type; the quoted field name
        // goes into the error when the view is missing or of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipTv'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", PinnedSectionListView.class);
        target.saveToCart = Utils.findRequiredViewAsType(source, R.id.save_to_cart, "field 'saveToCart'", TextView.class);
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceOrderControlActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer refers to its views after unbind.
        target.toolbar = null;
        target.tipTv = null;
        target.listView = null;
        target.saveToCart = null;
        target.tvContinue = null;
        target.leftText = null;
        target.rightText = null;
        target.bottomLayout = null;
    }
}
