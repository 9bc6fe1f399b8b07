/*
 * Lets the user apply a percentage discount or surcharge to the current cart order and shows the
 * order-setting switches that go with it. Cart state is read once when the activity is
 * constructed, and the view is then built from the order's existing percent discount. A text
 * watcher limits what can be typed and enables or disables the switches as the value changes.
 * Back, the left toolbar button and the right toolbar button each end in notifyRefreshAndFinish,
 * which writes the discount to Shopcart, refreshes the cart adapter and finishes the activity.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import butterknife.BindView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import info.hoang8f.android.segmented.SegmentedGroup

import java.math.BigDecimal

import net.selderix.mcxd.App
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.dialog.MoneyValueFilter
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.FormatUtils
import net.selderix.mcxd.util.Util

class PercentAdjustActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat

    @BindView(R.id.segment)
    lateinit var segmentedGroup: SegmentedGroup
    @BindView(R.id.rb_up)
    lateinit var upRadioButton: RadioButton
    @BindView(R.id.rb_down)
    lateinit var downRadioButton: RadioButton

    @BindView(R.id.layout_science)
    lateinit var scienceLayout: LinearLayout
    @BindView(R.id.switch_science)
    lateinit var scienceSwitch: Switch

    @BindView(R.id.layout_discount)
    lateinit var discountLayout: RelativeLayout
    @BindView(R.id.switch_discount)
    lateinit var discountSwitch: Switch
    @BindView(R.id.checkbox_lock)
    lateinit var lockCheckBox: CheckBox


    @BindView(R.id.edt_percent)
    lateinit var percentEditText: EditText
    @BindView(R.id.tv_label)
    lateinit var labelTextView: TextView


    /**
     * True only when the cart has promotion goods and Shopcart also allows promotions to be shown;
     * it decides whether the promotion layout and the confirmation dialog in save can appear.
     */
    private val hasPromotionGood: Boolean
    private val hasDiscountGood: Boolean

    override fun getLayoutId(): Int =
        R.layout.activity_price_adjust_percent


    /**
     * Order read at construction; later code reads Shopcart.getInstance().current() again for
     * inEdit instead of using this field.
     */
    val current: Order


    /**
     * Runs before onCreate, so these flags hold the cart state as it was when the activity opened
     * and do not change afterwards.
     */
    init {
        hasPromotionGood = Shopcart.getInstance().hasPromotionGood() && Shopcart.getInstance().canShowPromotion()
        hasDiscountGood = Shopcart.getInstance().hasDiscountGood()
        current = Shopcart.getInstance().current()
    }

    /**
     * Back does not call super, so it commits the typed value through save (or clears the discount
     * when the field is empty) rather than just closing.
     */
    override fun onBackPressed() {
        save()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setTitle(resources.getString(R.string.Order_price_adjust) + "(%)")

        initView()
    }

    /**
     * Sets a zero discount, and notifyRefreshAndFinish then sets zero again before refreshing and
     * finishing.
     */
    private fun clear() {
        Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 0, true)
        notifyRefreshAndFinish(BigDecimal.ZERO)
    }

    private fun initView() {

        toolbar.setOnLeftClickListener { save() }
        toolbar.setOnRightClickListener { clear() }

        // When the order is not in edit, the user-level default is stored along with the order
        // setting.
        scienceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            OrderSetHelper.setPayPromotion(isChecked)

            if (!Shopcart.getInstance().current().inEdit()) {
                DataCenterManager.userSettingObject
                        .setOpen("promotion_share_discount_enable", isChecked)
            }
        }

        lockCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            DataCenterManager.userSettingObject
                    .setOpen("promotion_share_discount_lock", isChecked)
        }

        // The lock option is hidden while an existing order is being edited.
        lockCheckBox.visibility = if (Shopcart.getInstance().current().inEdit()) View.GONE else View.VISIBLE
        lockCheckBox.isChecked = DataCenterManager.userSettingObject
                .isOpen("promotion_share_discount_lock")

        discountSwitch.setOnCheckedChangeListener { buttonView, isChecked -> OrderSetHelper.setDiscountReduction(isChecked) }


        // Switching between up and down empties the field because the same digits mean different
        // values in each mode.
        segmentedGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            percentEditText.setText("")
            setDiscountAndScienceVisibility()
            setLabelText()
        }

        val current = current
        // A non-negative stored discount opens in the down (discount) mode and a negative one in
        // the up (surcharge) mode, matching the signs save produces. The text is written after the
        // radio is checked because checking it fires the group listener, which empties the field.
        if (current.discountType == Order.DISCOUNT_PERCENT) {
            val discount = BigDecimalUtils.doubleToBigDecimal(current.discount)
            if (BigDecimalUtils.moreEqualZero(discount)) {
                downRadioButton.isChecked = true
                // The listeners are already attached, so these assignments can also run them and
                // write the settings back.
                scienceSwitch.isChecked = Shopcart.getInstance().currentOrderSet.payPromotion
                discountSwitch.isChecked = Shopcart.getInstance().currentOrderSet.discountReduction
            } else {
                upRadioButton.isChecked = true
            }

            percentEditText.setText(FormatUtils.getDiscountTitleHasDesc(discount, false, false))
            percentEditText.setSelection(percentEditText.text.toString().length)
        }


        setDiscountAndScienceVisibility()
        setLabelText()

        setPercentEditTextFilterAndListener()

        // Runs 100 ms later, after the view has been laid out, so the keyboard opens on the field.
        percentEditText.postDelayed({ Util.showKeyBoard(percentEditText, 0) }, 100)
    }

    /**
     * Every exit path goes through here, so the discount is always written before the adapter
     * refresh and finish.
     */
    private fun notifyRefreshAndFinish(discount: BigDecimal) {
        Shopcart.getInstance().setDiscount(discount, 0, true)
        Shopcart.getInstance().refreshCartAdapter()
        finish()
    }

    /**
     * The stored value is the fraction actually charged. In down mode with a non-foreign app, dots
     * are dropped and the digits become a decimal fraction: "85" or "8.5" gives 0.85. In a foreign
     * app the entry is the percent taken off: "5" becomes "05", 0.05, then 1 - 0.05 = 0.95. Up
     * mode stores a negative value: "10" gives -0.100.
     */
    private fun save() {
        var s = percentEditText.text.toString()
        if (!TextUtils.isEmpty(s)) {
            var discount: BigDecimal
            if (downRadioButton.isChecked) {
                if (!App.isForeign()) {
                    s = s.replace(".", "")
                }
                // 单个数字前补0
                if (s.length == 1 && App.isForeign()) {
                    s = "0$s"
                }

                if (App.isForeign()) {
                    discount = BigDecimal(s).divide(BigDecimal.valueOf(100))
                    discount = BigDecimalUtils.safeSubtract(BigDecimal.ONE, discount)
                } else {
                    discount = BigDecimal("0.$s")
                }

            } else {
                discount = BigDecimal.valueOf(java.lang.Double.valueOf(s)).divide(BigDecimal.valueOf(100)).negate()
            }

            if (downRadioButton.isChecked) {
                // The dialog appears only when promotion goods exist, paying with promotions is
                // off and the session reports all-promotion. Confirm turns promotions on and
                // selects them before the discount is applied, and cancel applies the discount
                // alone.
                if (hasPromotionGood && !Shopcart.getInstance().currentOrderSet.payPromotion && SessionHelper.isAllPromotion()) {
                    val finalDiscount = discount
                    AlertDialog.Builder(mContext)
                            .setMessage(R.string.Order_promotionDiscountTips)
                            .setPositiveButton(R.string.public_confirm) { dialog, which ->
                                OrderSetHelper.setPayPromotion(true)
                                Shopcart.getInstance().selectPromotion()
                                notifyRefreshAndFinish(finalDiscount)
                            }
                            .setNegativeButton(R.string.public_cancel) { dialog, which -> notifyRefreshAndFinish(finalDiscount) }
                            .show()

                } else {
                    notifyRefreshAndFinish(discount)

                }

            } else {
                // A surcharge always turns both order settings on.
                OrderSetHelper.setPayPromotion(true)
                OrderSetHelper.setDiscountReduction(true)
                notifyRefreshAndFinish(discount)
            }
        } else {
            notifyRefreshAndFinish(BigDecimal.ZERO)
        }
    }


    /**
     * Both option layouts are shown only in down mode, each only when the cart holds goods of that
     * kind.
     */
    private fun setDiscountAndScienceVisibility() {
        if (downRadioButton.isChecked) {
            scienceLayout.visibility = if (hasPromotionGood) View.VISIBLE else View.GONE
            discountLayout.visibility = if (hasDiscountGood) View.VISIBLE else View.GONE
        } else {
            scienceLayout.visibility = View.GONE
            discountLayout.visibility = View.GONE
        }
    }

    private fun setLabelText() {
        // The order_percent label is used only in down mode on a non-foreign app; every other case
        // shows "%".
        val labelText = if (App.isForeign() || !downRadioButton.isChecked) {
            "%"
        } else {
            getKeyText(R.string.order_percent)
        }
        labelTextView.text = labelText
    }


    private fun setPercentEditTextFilterAndListener() {
        percentEditText.filters = arrayOf<InputFilter>(MoneyValueFilter().setDiscountDecimal())
        percentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // decimalPart is the count of digits before any dot. In down mode, more than two such
            // digits removes the character at start, which is the one just typed: typing "9" after
            // "85" gives "859", and start 2 equals length - 1, so the text goes back to "85".
            // Otherwise, on a non-foreign app, the first filter is passed 2 when there are exactly
            // two integer digits and 3 in every other case.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val str = s.toString()
                    val decimalPart: Int
                    decimalPart = if (str.contains(".")) {
                        str.indexOf(".")
                    } else {
                        str.length
                    }

                    if (downRadioButton.isChecked) {
                        if (decimalPart > 2) {
                            val result: String
                            result = if (start == 0) {
                                str.substring(1)
                            } else if (start == str.length - 1) {
                                str.substring(0, start)
                            } else {
                                str.substring(0, start) + str.substring(start + 1)
                            }
                            percentEditText.setText(result)
                            percentEditText.setSelection(start)
                        } else {
                            if (!AppTypeUtils.isForeign()) {
                                val filter = percentEditText.filters[0]
                                if (filter != null) {
                                    (filter as MoneyValueFilter).setDecimal(if (decimalPart == 2) 2 else 3)
                                }
                            }
                        }

                    } else {
                        // Up mode always passes 2 to the filter on a non-foreign app.
                        if (!AppTypeUtils.isForeign()) {
                            val filter = percentEditText.filters[0]
                            if (filter != null) {
                                (filter as MoneyValueFilter).setDecimal(2)
                            }
                        }
                    }
                }

            }

            // Reads the field instead of the parameter and always uses the dot-stripped "0.digits"
            // form, whatever the mode. For example, non-foreign "0" gives 0.0, so the promotion
            // switch is disabled, while foreign "5" gives 1 - 0.05 = 0.95, so both switches stay
            // enabled.
            override fun afterTextChanged(s: Editable) {
                var s = percentEditText.text.toString()
                if (!TextUtils.isEmpty(s)) {
                    s = s.replace(".", "")
                    // 单个数字前补0
                    if (App.isForeign() && s.length == 1) {
                        s = "0$s"
                    }
                    var discountValue = BigDecimal("0.$s").toDouble()
                    if (App.isForeign()) {
                        discountValue = 1 - discountValue
                    }
                    scienceSwitch.isEnabled = discountValue > 0
                    discountSwitch.isEnabled = !App.isForeign() || discountValue > 0

                } else {
                    scienceSwitch.isEnabled = false
                    if (App.isForeign()) {
                        discountSwitch.isChecked = false
                    }
                    discountSwitch.isEnabled = !App.isForeign()
                }
            }
        })
    }
}
