/*
 * Connects PercentAdjustActivity's toolbar, the SegmentedGroup with its down and up radio buttons,
 * the percent EditText, a label, the discount and science layouts with their switches, and a lock
 * CheckBox to views in its layout using ButterKnife, and releases them on unbind.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class PercentAdjustActivity_ViewBinding implements Unbinder {
    private PercentAdjustActivity target;

    @UiThread
    public PercentAdjustActivity_ViewBinding(PercentAdjustActivity percentAdjustActivity) {
        // The decor view is the root for every lookup, so the activity's content must be set
        // before this constructor runs.
        this(percentAdjustActivity, percentAdjustActivity.getWindow().getDecorView());
    }

    @UiThread
    public PercentAdjustActivity_ViewBinding(PercentAdjustActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent; the quoted field name is what that error
        // reports.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        // SegmentedGroup comes from the info.hoang8f segmented library; the cast inside
        // findRequiredViewAsType fails if the view with id segment is of any other class.
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segmentedGroup'", SegmentedGroup.class);
        target.downRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_down, "field 'downRadioButton'", RadioButton.class);
        target.upRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_up, "field 'upRadioButton'", RadioButton.class);
        target.percentEditText = Utils.findRequiredViewAsType(source, R.id.edt_percent, "field 'percentEditText'", EditText.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'labelTextView'", TextView.class);
        // discountLayout is bound as a RelativeLayout and scienceLayout as a LinearLayout;
        // changing either container type in the layout without changing the field type here makes
        // the lookup throw.
        target.discountLayout = Utils.findRequiredViewAsType(source, R.id.layout_discount, "field 'discountLayout'", RelativeLayout.class);
        target.discountSwitch = Utils.findRequiredViewAsType(source, R.id.switch_discount, "field 'discountSwitch'", Switch.class);
        target.scienceLayout = Utils.findRequiredViewAsType(source, R.id.layout_science, "field 'scienceLayout'", LinearLayout.class);
        target.scienceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_science, "field 'scienceSwitch'", Switch.class);
        target.lockCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_lock, "field 'lockCheckBox'", CheckBox.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PercentAdjustActivity target = this.target;
        if (target != null) {
            // Setting target to null first is what turns a repeated unbind into the
            // IllegalStateException below; all eleven view fields are then released.
            this.target = null;
            target.toolbar = null;
            target.segmentedGroup = null;
            target.downRadioButton = null;
            target.upRadioButton = null;
            target.percentEditText = null;
            target.labelTextView = null;
            target.discountLayout = null;
            target.discountSwitch = null;
            target.scienceLayout = null;
            target.scienceSwitch = null;
            target.lockCheckBox = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
