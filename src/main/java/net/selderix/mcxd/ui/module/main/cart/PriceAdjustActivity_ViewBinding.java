/*
 * Binds PriceAdjustActivity's toolbar, the SegmentedGroup holding the down and up radio buttons,
 * and the price EditText by id via ButterKnife, and clears them on unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class PriceAdjustActivity_ViewBinding implements Unbinder {
    private PriceAdjustActivity target;

    @UiThread
    public PriceAdjustActivity_ViewBinding(PriceAdjustActivity priceAdjustActivity) {
        // Looks up views under the window's decor view, which holds them only after the activity's
        // layout has been set.
        this(priceAdjustActivity, priceAdjustActivity.getWindow().getDecorView());
    }

    @UiThread
    public PriceAdjustActivity_ViewBinding(PriceAdjustActivity target, View source) {
        this.target = target;
        // The ids segment, rb_down and rb_up are the same ones PercentAdjustActivity_ViewBinding
        // uses, so each screen's layout must define them with these view types or the required
        // lookups throw.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segmentedGroup'", SegmentedGroup.class);
        target.downRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_down, "field 'downRadioButton'", RadioButton.class);
        target.upRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_up, "field 'upRadioButton'", RadioButton.class);
        target.priceEditText = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'priceEditText'", EditText.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PriceAdjustActivity target = this.target;
        if (target != null) {
            // Nulling target first makes a second unbind throw instead of repeating the clear.
            this.target = null;
            target.toolbar = null;
            target.segmentedGroup = null;
            target.downRadioButton = null;
            target.upRadioButton = null;
            target.priceEditText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
