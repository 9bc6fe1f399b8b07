/*
 * Binds the views of a ToZeroViewHolder layout to the holder's fields and later releases them. The
 * constructor looks up each view in the source view by id, casting where a concrete type is
 * needed. It also wires the clear button to the holder's clickBtnClear through a debouncing
 * listener, keeping that button in clearButtonView. unbind must run at most once after
 * construction: it nulls every field the constructor set, then detaches the clear button's
 * listener through the saved view.
 */
package net.selderix.mcxd.ui.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Holds the bound holder until unbind; unbind's null check relies on this field being cleared
 * exactly then.
 */
public class ToZeroViewHolder_ViewBinding implements Unbinder {
    private ToZeroViewHolder target;

    /**
     * The clear button as a plain View, kept so unbind can still reach it after target.btnClear
     * has been nulled.
     */
    private View clearButtonView;

    /**
     * Must run on the UI thread. Each lookup throws if the id is missing from source, and each
     * typed lookup also throws if the view is not of the given class; the quoted strings name the
     * field or method in that error message.
     */
    @UiThread
    public ToZeroViewHolder_ViewBinding(final ToZeroViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the btnClear field and the click listener, so the view is fetched
        // untyped first and cast separately.
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickBtnClear'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
        clearButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a rapid double tap calls clickBtnClear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtnClear();
            }
        });
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // line, the dots and dashLine are bound as plain View, so no type check is made for them.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvToZeroTip = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_tip, "field 'tvToZeroTip'", TextView.class);
        // The seven btnNum fields use this package's ToggleButton, whose checked state is the
        // view's selected state.
        target.btnNum1 = Utils.findRequiredViewAsType(source, R.id.btn_num_1, "field 'btnNum1'", ToggleButton.class);
        target.btnNum2 = Utils.findRequiredViewAsType(source, R.id.btn_num_2, "field 'btnNum2'", ToggleButton.class);
        target.btnNum3 = Utils.findRequiredViewAsType(source, R.id.btn_num_3, "field 'btnNum3'", ToggleButton.class);
        target.btnNum4 = Utils.findRequiredViewAsType(source, R.id.btn_num_4, "field 'btnNum4'", ToggleButton.class);
        target.btnNum5 = Utils.findRequiredViewAsType(source, R.id.btn_num_5, "field 'btnNum5'", ToggleButton.class);
        target.dot1 = Utils.findRequiredView(source, R.id.dot_1, "field 'dot1'");
        target.btnNum6 = Utils.findRequiredViewAsType(source, R.id.btn_num_6, "field 'btnNum6'", ToggleButton.class);
        target.dot2 = Utils.findRequiredView(source, R.id.dot_2, "field 'dot2'");
        target.btnNum7 = Utils.findRequiredViewAsType(source, R.id.btn_num_7, "field 'btnNum7'", ToggleButton.class);
        target.layoutNum = Utils.findRequiredViewAsType(source, R.id.layout_num, "field 'layoutNum'", RelativeLayout.class);
        target.dashLine = Utils.findRequiredView(source, R.id.dash_line, "field 'dashLine'");
        target.scissors = Utils.findRequiredViewAsType(source, R.id.scissors, "field 'scissors'", ImageView.class);
        target.layoutDashLine = Utils.findRequiredViewAsType(source, R.id.layout_dash_line, "field 'layoutDashLine'", LinearLayout.class);
        target.tvToZeroResultTip = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_result_tip, "field 'tvToZeroResultTip'", TextView.class);
        // The tvNum and dotResult fields follow the same order as the btnNum and dot fields above:
        // five numbers, a dot, the sixth, a dot, the seventh.
        target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num_1, "field 'tvNum1'", TextView.class);
        target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num_2, "field 'tvNum2'", TextView.class);
        target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num_3, "field 'tvNum3'", TextView.class);
        target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_num_4, "field 'tvNum4'", TextView.class);
        target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tv_num_5, "field 'tvNum5'", TextView.class);
        target.dotResult1 = Utils.findRequiredView(source, R.id.dot_result_1, "field 'dotResult1'");
        target.tvNum6 = Utils.findRequiredViewAsType(source, R.id.tv_num_6, "field 'tvNum6'", TextView.class);
        target.dotResult2 = Utils.findRequiredView(source, R.id.dot_result_2, "field 'dotResult2'");
        target.tvNum7 = Utils.findRequiredViewAsType(source, R.id.tv_num_7, "field 'tvNum7'", TextView.class);
        target.tvToZeroResult = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_result, "field 'tvToZeroResult'", TextView.class);
        target.autoTrimSwitch = Utils.findRequiredViewAsType(source, R.id.auto_trim_zero_switch, "field 'autoTrimSwitch'", SwitchCompat.class);
        target.toZeroResultLayout = Utils.findRequiredViewAsType(source, R.id.layout_to_zero_result, "field 'toZeroResultLayout'", LinearLayout.class);
        target.autoTrimLayout = Utils.findRequiredViewAsType(source, R.id.layout_auto_trim_zero, "field 'autoTrimLayout'", RelativeLayout.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null; subclasses that
     * override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        ToZeroViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClear = null;
        target.btnEdit = null;
        target.tvTitle = null;
        target.line = null;
        target.tvToZeroTip = null;
        target.btnNum1 = null;
        target.btnNum2 = null;
        target.btnNum3 = null;
        target.btnNum4 = null;
        target.btnNum5 = null;
        target.dot1 = null;
        target.btnNum6 = null;
        target.dot2 = null;
        target.btnNum7 = null;
        target.layoutNum = null;
        target.dashLine = null;
        target.scissors = null;
        target.layoutDashLine = null;
        target.tvToZeroResultTip = null;
        target.tvNum1 = null;
        target.tvNum2 = null;
        target.tvNum3 = null;
        target.tvNum4 = null;
        target.tvNum5 = null;
        target.dotResult1 = null;
        target.tvNum6 = null;
        target.dotResult2 = null;
        target.tvNum7 = null;
        target.tvToZeroResult = null;
        target.autoTrimSwitch = null;
        target.toZeroResultLayout = null;
        target.autoTrimLayout = null;

        // The listener is removed through the saved view because target.btnClear was already
        // nulled above.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}
