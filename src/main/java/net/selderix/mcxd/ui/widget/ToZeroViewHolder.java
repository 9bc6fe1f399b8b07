/*
 * Shows a price as seven digit slots and lets the user pick a cut point with the slots' toggle
 * buttons. Slots from the cut onward are zeroed, and the resulting price is shown below them.
 * setPrice stores the price and updateView spreads its formatted digits over the slots and places
 * the decimal dot. getPrice rebuilds a number from the slots, either keeping the zeroed digits
 * (drop mode) or, in the two rounding modes read from the current order's to-zero rule, rounding
 * the stored price at the same place. selectedIndex, numberStartIndex and dotLocation are shared
 * state; scissorsAnimate is what moves the cut, and the save and reset methods push the choice to
 * the order's rule and to local settings.
 */
package net.selderix.mcxd.ui.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ToZeroRule;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.T;

/**
 * Lets the user pick how many trailing digits of a price are dropped or rounded.
 */
public class ToZeroViewHolder {
    @BindView(R.id.tv_num_1)
    TextView tvNum1;
    @BindView(R.id.tv_num_2)
    TextView tvNum2;
    @BindView(R.id.tv_num_3)
    TextView tvNum3;
    @BindView(R.id.tv_num_4)
    TextView tvNum4;
    @BindView(R.id.tv_num_5)
    TextView tvNum5;
    @BindView(R.id.tv_num_6)
    TextView tvNum6;
    @BindView(R.id.tv_num_7)
    TextView tvNum7;
    @BindView(R.id.btn_num_1)
    ToggleButton btnNum1;
    @BindView(R.id.btn_num_2)
    ToggleButton btnNum2;
    @BindView(R.id.btn_num_3)
    ToggleButton btnNum3;
    @BindView(R.id.btn_num_4)
    ToggleButton btnNum4;
    @BindView(R.id.btn_num_5)
    ToggleButton btnNum5;
    @BindView(R.id.btn_num_6)
    ToggleButton btnNum6;
    @BindView(R.id.btn_num_7)
    ToggleButton btnNum7;
    @BindView(R.id.scissors)
    ImageView scissors;
    @BindView(R.id.dot_1)
    View dot1;
    @BindView(R.id.dot_2)
    View dot2;
    @BindView(R.id.dot_result_1)
    View dotResult1;
    @BindView(R.id.dot_result_2)
    View dotResult2;
    @BindView(R.id.dash_line)
    View dashLine;
    @BindView(R.id.layout_num)
    RelativeLayout layoutNum;
    @BindView(R.id.layout_dash_line)
    LinearLayout layoutDashLine;
    @BindView(R.id.tv_to_zero_result)
    TextView tvToZeroResult;
    @BindView(R.id.tv_to_zero_result_tip)
    TextView tvToZeroResultTip;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_to_zero_tip)
    TextView tvToZeroTip;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btn_edit)
    ImageButton btnEdit;
    @BindView(R.id.layout_to_zero_result)
    LinearLayout toZeroResultLayout;
    @BindView(R.id.layout_auto_trim_zero)
    RelativeLayout autoTrimLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.auto_trim_zero_switch)
    SwitchCompat autoTrimSwitch;

    /**
     * Index of the first cut slot, from 0 to 7; 7 means no slot is cut, and slots at or after it
     * are shown as "0".
     */
    int selectedIndex = 7;
    /**
     * Slot holding the price's leading digit when it has fewer than seven digits, else 0; set only
     * by setPrice.
     */
    int numberStartIndex = 0;
    /**
     * Number of displayed slots after the decimal dot: 2 when the last two slots are decimals, 1
     * when only the last is, 0 when no dot is shown.
     */
    int dotLocation = 0;
    // Original price not be removed
    BigDecimal sourcePrice = new BigDecimal("0.00");
    /**
     * Both lists are indexed by slot, with index 0 the most significant digit; updateView and
     * getPrice depend on this order.
     */
    List<ToggleButton> buttons = new ArrayList<>(7);
    List<TextView> textViews = new ArrayList<>(7);
    View contentView;

    /**
     * Button click listeners are not attached here; updateClickListener attaches them only once
     * setPrice or a mode change calls it. Until setPrice is called, the slots show the zero
     * default price.
     */
    public ToZeroViewHolder(View contentView) {
        this.contentView = contentView;
        ButterKnife.bind(this, contentView);
        updateTitleByMode();
        tvTitle.setOnClickListener(v -> showToZeroType());
        buttons.add(btnNum1);
        buttons.add(btnNum2);
        buttons.add(btnNum3);
        buttons.add(btnNum4);
        buttons.add(btnNum5);
        buttons.add(btnNum6);
        buttons.add(btnNum7);
        textViews.add(tvNum1);
        textViews.add(tvNum2);
        textViews.add(tvNum3);
        textViews.add(tvNum4);
        textViews.add(tvNum5);
        textViews.add(tvNum6);
        textViews.add(tvNum7);
        updateSwitchByConfig();
        updateView();
        // The auto-trim row is hidden while the current order is being edited, which also makes
        // saveToZeroRule skip writing the global defaults.
        autoTrimLayout.setVisibility(Shopcart.getInstance().current().inEdit() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns an animator that moves the view's layout width from start to end in pixels; the
     * caller sets the duration and starts it.
     */
    private ValueAnimator getWidthAnimation(final View target, final float start, final float end) {
        final IntEvaluator mEvaluator = new IntEvaluator();
        // Runs from 1 rather than 0, so the first frame is already at 1% of the way.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (int) animation.getAnimatedValue() / 100f;
                target.getLayoutParams().width = mEvaluator.evaluate(fraction, (int) start, (int) end);
                target.requestLayout();
            }
        });
        return valueAnimator;
    }

    /**
     * Slots at or after the cut are unchecked and forced to "0"; earlier slots are checked and
     * keep the digit that updateView set.
     */
    private void resetButtonStatus(int i) {
        if (i >= selectedIndex) {
            buttons.get(i).setChecked(false);
            textViews.get(i).setTextColor(Color.BLACK);
            textViews.get(i).setText("0");
        } else {
            buttons.get(i).setChecked(true);
            textViews.get(i).setTextColor(Color.BLACK);
        }
    }

    /**
     * The dialog's item order matches the swipe mode codes: 0 drop, 1 round up, 2 round half up.
     * Picking one also clears the cut back to 7 and recomputes which slots can be clicked.
     */
    private void showToZeroType() {
        CharSequence[] items = new CharSequence[] {
                getKeyText(R.string.order_dropPrice), getKeyText(R.string.public_roundUp), getKeyText(R.string.public_roundPlain)
        };
        new AlertDialog.Builder(contentView.getContext()).setItems(items, (dialog1, which) -> {
            OrderSetHelper.INSTANCE.setToZeroRuleSwipeMode(which);
            updateTitleByMode();
            updateClickListener();
            scissorsAnimate(selectedIndex, 7);
            updateView();
            T.showLong(ToZeroViewHolder.this.getKeyText(R.string.public_drop_price_change));
        }).show();
    }

    /**
     * In either rounding mode, slots up to and including numberStartIndex are disabled, so the cut
     * cannot fall on a padding zero or on the leading digit. In drop mode every slot stays
     * clickable.
     */
    private void updateClickListener() {
        for (int i = 0; i < 7; i++) {
            ToggleButton view = buttons.get(i);
            if (i <= numberStartIndex && Shopcart.getInstance().current().getOrderSet().getToZeroRule().getSwipeMode() != 0) {
                view.setOnClickListener(null);
                view.setEnabled(false);
                continue;
            }
            view.setEnabled(true);
            final int finalI = i;
            // scissorsAnimate updates selectedIndex before updateView runs, so the view is redrawn
            // with the new cut.
            view.setOnClickListener(v -> {
                scissorsAnimate(selectedIndex, finalI);
                updateView();
            });
        }
    }

    private void updateSwitchByConfig() {
        boolean localAutoTrim = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("TOZERO_SWIPE_AUTO_ENABLE");
        // The listener is detached first so that restoring the saved state does not open the
        // confirmation dialog.
        autoTrimSwitch.setOnCheckedChangeListener(null);
        autoTrimSwitch.setChecked(localAutoTrim);
        autoTrimSwitch.setVisibility(Shopcart.getInstance().current().inEdit() ? View.GONE : View.VISIBLE);
        CompoundButton.OnCheckedChangeListener o1 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on is undone at once and has to be confirmed in a dialog;
                // turning it off needs no confirmation. The nested setChecked(false) re-enters
                // this listener with false, which does nothing.
                if (isChecked) {
                    autoTrimSwitch.setChecked(false);
                    new AlertDialog.Builder(autoTrimSwitch.getContext()).setTitle(R.string.public_tip)
                            .setCancelable(false).setMessage(R.string.alert_content_cut_odd_always).setNegativeButton(R.string.public_cancel, null
                    ).setPositiveButton(R.string.switch_content_cut_odd_always, (dialog, which) -> {
                        // The listener is detached around setChecked(true) so the confirmed state
                        // does not reopen the dialog, then it is reattached.
                        autoTrimSwitch.setOnCheckedChangeListener(null);
                        autoTrimSwitch.setChecked(true);
                        autoTrimSwitch.setOnCheckedChangeListener(this);
                    }).show();
                }
            }
        };
        autoTrimSwitch.setOnCheckedChangeListener(o1);
    }

    /**
     * Any mode other than 0 or 1 is titled as rounding half up.
     */
    private void updateTitleByMode() {
        int swipeMode = Shopcart.getInstance().current().getOrderSet().getToZeroRule().getSwipeMode();
        if (swipeMode == 0) {
            tvTitle.setText(getKeyText(R.string.order_dropPrice));
        } else if (swipeMode == 1) {
            tvTitle.setText(R.string.public_roundUp);
        } else {
            tvTitle.setText(R.string.public_roundPlain);
        }
    }

    /**
     * Removes the cut, redraws the slots and resets the order's rule through OrderSetHelper.
     */
    @OnClick(R.id.btn_clear)
    public void clickBtnClear() {
        scissorsAnimate(selectedIndex, 7);
        updateView();
        resetToZeroRule();
    }

    public boolean getAutoTrimEnable() {
        return autoTrimSwitch.isChecked();
    }

    public String getKeyText(@StringRes int res) {
        return contentView.getContext().getResources().getString(res);
    }

    /**
     * Joins the seven slot texts, inserts the dot according to dotLocation and parses the result.
     * For example, slots "1234500" with dotLocation 2 become 12345.00. That value is what drop
     * mode returns; the rounding modes recompute from sourcePrice.
     */
    public BigDecimal getPrice() {
        Log.e("selectindex", selectedIndex + ">>>>>>>");
        StringBuilder showingPrice = new StringBuilder();
        for (TextView textView : textViews) {
            showingPrice.append(textView.getText());
        }
        if (dotLocation == 1) {
            showingPrice.insert(showingPrice.length() - 1, ".");
        } else if (dotLocation == 2) {
            showingPrice.insert(showingPrice.length() - 2, ".");
        }
        Log.e("price after change", showingPrice.toString());
        BigDecimal avgPrice = new BigDecimal(showingPrice.toString());
        ToZeroRule toZeroRule = Shopcart.getInstance().current().getOrderSet().getToZeroRule();
        int swipeMode = toZeroRule.getSwipeMode();
        if (swipeMode == 1 || swipeMode == 2) {
            // Both sides reduce to selectedIndex == 7, so with nothing cut the slot value is
            // returned unchanged.
            if (7 - numberStartIndex == selectedIndex - numberStartIndex)
                return avgPrice;
            // The rounding branches use the full stored price, including digits that did not fit
            // in the slots. ROUND_UP rounds away from zero and ROUND_HALF_UP rounds halves away
            // from zero.
            BigDecimal price = sourcePrice;
            // The last slot holds tenths, so cutting k slots keeps the 10^(k-1) place. For
            // example, 123456.78 with the cut at 5 gives k = 2, 1234.5678, then 1234.6 when
            // rounding up, then 123460.0.
            if (dotLocation == 1) {
                // 向上取整，或4舍5入
                int zeroPrecision = 7 - numberStartIndex - (selectedIndex - numberStartIndex);
                // 反算后带小数的精度
                int floatPrecision = 1;
                int roundMode = swipeMode == 1 ? BigDecimal.ROUND_UP : BigDecimal.ROUND_HALF_UP;
                BigDecimal p = price.divide(BigDecimal.valueOf(Math.pow(10, zeroPrecision)))
                        .setScale(floatPrecision, roundMode)
                        .multiply(BigDecimal.valueOf(Math.pow(10, zeroPrecision)));
                avgPrice = p;
            } else if (dotLocation == 2) {
                int zeroPrecision = 7 - numberStartIndex - (selectedIndex - numberStartIndex);
                // With two decimal slots, cutting only the last slot rounds to one decimal place.
                // For example, 12345.67 becomes 123456.7, then 123457 rounding up, then 12345.7.
                if (zeroPrecision == 1) {
                    // 反算后不带小数的精度
                    int floatPrecision = 0;
                    int zeroPrecision2 = 1;
                    int roundMode = swipeMode == 1 ? BigDecimal.ROUND_UP : BigDecimal.ROUND_HALF_UP;
                    BigDecimal p = price.multiply(BigDecimal.valueOf(Math.pow(10, zeroPrecision2)))
                            .setScale(floatPrecision, roundMode)
                            .divide(BigDecimal.valueOf(Math.pow(10, zeroPrecision2)));
                    avgPrice = p;
                } else {
                    // Cutting k slots here keeps the 10^(k-2) place. For example, 12345.67 with k
                    // = 3 gives 123.4567, then 123.5 rounding up, then 12350.
                    int floatPrecision = 1;
                    int zeroPrecision2 = zeroPrecision - 1;
                    int roundMode = swipeMode == 1 ? BigDecimal.ROUND_UP : BigDecimal.ROUND_HALF_UP;
                    BigDecimal p = price.divide(BigDecimal.valueOf(Math.pow(10, zeroPrecision2)))
                            .setScale(floatPrecision, roundMode)
                            .multiply(BigDecimal.valueOf(Math.pow(10, zeroPrecision2)));
                    avgPrice = p;
                }
            } else {
                // With no dot shown, the last slot holds units, so the divisor is 10^(k+1) and one
                // decimal is kept. For example, k = 2 on 1234567 gives 1234.567, then 1234.6
                // rounding up, then 1234600.
                int floatPrecision = 1;
                int zeroPrecision = 7 - numberStartIndex - (selectedIndex - numberStartIndex) + 1;
                int roundMode = swipeMode == 1 ? BigDecimal.ROUND_UP : BigDecimal.ROUND_HALF_UP;
                // Only the first seven characters of the formatted price are used here, so the
                // formatted string needs at least seven characters.
                String priceStr = PrecisionStrategyHelper.bigDecimalToString(sourcePrice, PrecisionAndStrategy.getPRICE(), false, true);
                StringBuilder priceSub = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    priceSub.append(String.valueOf(priceStr.charAt(i)));
                }
                BigDecimal p = BigDecimal.valueOf(Double.parseDouble(priceSub.toString())).divide(BigDecimal.valueOf(Math.pow(10, zeroPrecision))).setScale(floatPrecision, roundMode)
                        .multiply(BigDecimal.valueOf(Math.pow(10, zeroPrecision)));
                avgPrice = p;
            }
        }
        return avgPrice;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Marks that no slot is a decimal; getPrice then treats all seven slots as whole digits.
     */
    public void hideDot() {
        dot1.setVisibility(View.INVISIBLE);
        dotResult1.setVisibility(View.INVISIBLE);
        dot2.setVisibility(View.INVISIBLE);
        dotResult2.setVisibility(View.INVISIBLE);
        dotLocation = 0;
    }

    /**
     * Only when auto trim is switched on are the stored global mode and dot position reset. The
     * mode goes to 0 and the dot position to Integer.MAX_VALUE.
     */
    public void resetGlobalToZeroRule() {
        boolean toZeroRuleAutoEnable = autoTrimSwitch.isChecked();
        if (toZeroRuleAutoEnable) {
            LocalSettingHelper.INSTANCE.setLocalKeySetting("TOZERO_SWIPE_MODE", 0);
            LocalSettingHelper.INSTANCE.setLocalKeySetting("TOZERO_SWIPE_DOT_POSITION", Integer.MAX_VALUE);
        }
    }

    public void resetToZeroRule() {
        OrderSetHelper.INSTANCE.resetZeroRule();
    }

    public void saveAutoTrim() {
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("TOZERO_SWIPE_AUTO_ENABLE",
                getAutoTrimEnable());
    }

    /**
     * The stored position is dotLocation minus the number of cut slots. For example, 2 with the
     * cut at 5 gives 0, 2 with nothing cut gives 2, and 1 with the cut at 3 gives -3.
     */
    public void saveDotPosition() {
        OrderSetHelper.INSTANCE.setToZeroRuleDotPosition(dotLocation - (7 - selectedIndex));
        Log.e("saveDotPosition", String.valueOf(dotLocation - (7 - selectedIndex)));
    }

    /**
     * Order matters: the dot position is written to the order's rule before it is read back to
     * copy it into the global defaults.
     */
    public void saveToZeroRule() {
        saveDotPosition();
        OrderSetHelper.INSTANCE.setToZeroRuleAutoCalculateEnable(true);
        saveAutoTrim();
        // The mode and dot position become global defaults only when auto trim is on and its
        // switch is visible, which means the order is not being edited.
        if (getAutoTrimEnable() && autoTrimSwitch.getVisibility() == View.VISIBLE) {
            ToZeroRule toZeroRule = Shopcart.getInstance().current().getOrderSet().getToZeroRule();
            LocalSettingHelper.INSTANCE.setLocalKeySetting("TOZERO_SWIPE_MODE", toZeroRule.getSwipeMode());
            LocalSettingHelper.INSTANCE.setLocalKeySetting("TOZERO_SWIPE_DOT_POSITION", toZeroRule.getDotPosition());
        }
    }

    /**
     * Moves the dashed cut line from slot start to slot end and makes end the new selectedIndex.
     */
    public void scissorsAnimate(int start, int end) {
        // Each slot is taken as 38dp wide with a 2dp gap between slots, so index n maps to n*38 +
        // (n-1)*2 dp, and 0 maps to 0. For example, 3 gives 118dp.
        ValueAnimator valueAnimator = getWidthAnimation(dashLine, DimensionUtils.dip2px(start * 38 + ((start == 0 ? 0 : (start - 1) * 2))), DimensionUtils.dip2px(end * 38 + ((end == 0 ? 0 : (end - 1) * 2))));
        // Each slot moved adds 100ms, so moving to the same index takes no time.
        valueAnimator.setDuration(Math.abs(start - end) * 100);
        valueAnimator.start();
        // selectedIndex changes as soon as the animation starts, not when it ends, so callers can
        // redraw right away.
        selectedIndex = end;
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        btnEdit.setOnClickListener(listener);
    }

    public void setOnToZeroResultClickListener(View.OnClickListener listener) {
        toZeroResultLayout.setOnClickListener(listener);
    }

    /**
     * Stores the price and recomputes which slots can be clicked; it does not redraw the digits,
     * which updateView does.
     */
    public void setPrice(BigDecimal price) {
        this.sourcePrice = price;
        String sourcePrice1 = PrecisionStrategyHelper.bigDecimalToString(price, PrecisionAndStrategy.getPRICE(), false, true);
        // Counts the formatted string's length including the dot. For example, "45.60" has length
        // 5, giving 3, and its four digits fill slots 3 to 6. Strings longer than seven characters
        // give 0.
        numberStartIndex = sourcePrice1.length() <= 7 ? (7 - sourcePrice1.length() + 1) : 0;
        Log.e("numberStartIndex", numberStartIndex + ">>>>>>>");
        updateClickListener();
    }

    /**
     * One decimal slot: the dot sits before the last slot.
     */
    public void showDot1() {
        dot1.setVisibility(View.INVISIBLE);
        dotResult1.setVisibility(View.INVISIBLE);
        dot2.setVisibility(View.VISIBLE);
        dotResult2.setVisibility(View.VISIBLE);
        dotLocation = 1;
    }

    /**
     * Two decimal slots: the dot sits before the second to last slot.
     */
    public void showDot2() {
        dot1.setVisibility(View.VISIBLE);
        dotResult1.setVisibility(View.VISIBLE);
        dot2.setVisibility(View.INVISIBLE);
        dotResult2.setVisibility(View.INVISIBLE);
        dotLocation = 2;
    }

    public void showToZeroResult(BigDecimal toZeroResult) {
        tvToZeroResult.setText(PrecisionStrategyHelper.bigDecimalToString(toZeroResult, PrecisionAndStrategy.getPRICE(), true));
    }

    /**
     * Redraws the slots and the result from sourcePrice and the current cut; the result text comes
     * from getPrice, so dotLocation must be set first.
     */
    public void updateView() {
        String sourcePrice1 = PrecisionStrategyHelper.bigDecimalToString(sourcePrice, PrecisionAndStrategy.getPRICE(), false, true);
        // The dot is removed so each character maps to one slot; its place is tracked in
        // dotLocation instead.
        sourcePrice1 = sourcePrice1.replaceAll("\\.", "");
        int sourcePriceLength = sourcePrice1.length();
        // With seven or more digits, the first seven fill the slots and the extra count decides
        // the dot. No extra digits gives two decimal slots, one extra gives one, and more than one
        // hides the dot.
        if (sourcePriceLength >= 7) {
            for (int i = 0; i < 7; i++) {
                String s = String.valueOf(sourcePrice1.charAt(i));
                buttons.get(i).setText(s);
                textViews.get(i).setText(s);
                resetButtonStatus(i);
            }
            int subLen = sourcePriceLength - 7;
            if (subLen == 0) {
                showDot2();
            } else if (subLen == 1) {
                showDot1();
            } else {
                hideDot();
            }
        } else {
            // With fewer than seven digits, they are right-aligned from slot 6 leftwards, and the
            // remaining left slots are unchecked grey zeros that resetButtonStatus does not touch.
            for (int i = 1; i <= 7; i++) {
                if (i <= sourcePriceLength) {
                    String s = String.valueOf(sourcePrice1.charAt(sourcePriceLength - i));
                    buttons.get(7 - i).setText(s);
                    textViews.get(7 - i).setText(s);
                    resetButtonStatus(7 - i);
                } else {
                    buttons.get(7 - i).setText("0");
                    textViews.get(7 - i).setText("0");
                    buttons.get(7 - i).setChecked(false);
                    textViews.get(7 - i).setTextColor(Color.rgb(0xAF, 0xAF, 0xAF));
                }
            }
            // Short prices are always shown with two decimal slots.
            showDot2();
        }
        // Called after the dot handling, since getPrice reads dotLocation.
        tvToZeroResult.setText(PrecisionStrategyHelper.bigDecimalToString(getPrice(), PrecisionAndStrategy.getPRICE(), true));
    }
}
