/*
 * Lets the user choose how many member points to spend on the current cart order and shows the
 * money they are worth. initView wires the toolbar, switch, input filter and text watcher, then
 * fills the field from the cart's stored point count. Each edit passes through the filter, then
 * the watcher, which caps the count at the customer's available points and, through
 * changeEqualMoneyShow, at the payable total. The count is written back to Shopcart only on
 * leaving: back and the left toolbar button save the field, while the right button saves zero.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import butterknife.BindView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.Util

class MemberPointActivity : BaseActivity() {
    @BindView(R.id.tv_per_point_money)
    lateinit var perPointMoney: TextView
    @BindView(R.id.tv_point_available)
    lateinit var availablePointTextView: TextView
    @BindView(R.id.tv_point_des)
    lateinit var pointDesTextView: TextView
    @BindView(R.id.tv_point_equal_money)
    lateinit var pointEqualMoneyTextView: TextView
    @BindView(R.id.edt_use_point)
    lateinit var usePointEditText: EditText
    @BindView(R.id.switch_use_point)
    lateinit var usePointSwitch: Switch
    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat

    /**
     * Evaluated once, when the activity object is constructed, so later cart changes are not
     * reflected; e.g. a 50.00 total with a 5.00 coupon deduction gives 45.00.
     */
    val totalPrice: BigDecimal = Shopcart.getInstance().totalPriceNoShippingPrice.subtract(Shopcart.getInstance().promotionCouponDeductionPrice)

    override fun getLayoutId(): Int {
        return R.layout.activity_member_point
    }

    /**
     * An unparsable entry, such as one too large for an Int, is caught and stored as 0, the same
     * as an empty field.
     */
    private fun applyMemberPoint() {
        var usePoint = 0
        if (!TextUtils.isEmpty(usePointEditText.text.toString())) {
            try {
                usePoint = Integer.parseInt(usePointEditText.text.toString())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            Shopcart.getInstance().setSubtractMemberPoint(Shopcart.getInstance().current().id!!, usePoint)
        } else {
            Shopcart.getInstance().setSubtractMemberPoint(Shopcart.getInstance().current().id!!, 0)
        }
    }

    /**
     * The money is point times customerPointCharge; if that exceeds a positive totalPrice, it is
     * capped at totalPrice and the field is rewritten with the largest point count that fits,
     * which re-enters the TextWatcher.
     */
    private fun changeEqualMoneyShow(point: Int) {
        var equalMoney = BigDecimal.valueOf(point.toLong()).multiply(DataManager.getInstance().customerPointCharge)

        if (equalMoney.toDouble() > totalPrice.toDouble() && BigDecimalUtils.moreThanZero(totalPrice)) {
            equalMoney = totalPrice
            // divide with rounding constant 2 (ROUND_CEILING) keeps totalPrice's scale, then toInt
            // drops the fraction: 10.00 / 0.03 gives 333.34, so 333 points.
            val maxPoint = totalPrice.divide(DataManager.getInstance().customerPointCharge, 2).toInt()
            usePointEditText.setText(maxPoint.toString())
            usePointEditText.setSelection(usePointEditText.length())
        }
        pointEqualMoneyTextView.text = bigDecimalToString(equalMoney, PrecisionAndStrategy(1,
                13), true)
    }

    private fun clearMemberPoint() {
        Shopcart.getInstance().setSubtractMemberPoint(Shopcart.getInstance().current().id!!, 0)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyMemberPoint()
        finish()
    }

    private fun initView() {
        toolbar.setOnLeftClickListener {
            applyMemberPoint()
            finish()
        }

        usePointSwitch.isChecked = Shopcart.getInstance().currentOrderSet.isCurrentOrderUsePoint
        // Only the order-set flag is written here; the switch does not enable or disable the point
        // field.
        usePointSwitch.setOnCheckedChangeListener { buttonView, isChecked -> OrderSetHelper.setCurrentOrderUsePoint(isChecked) }
        toolbar.setOnRightClickListener {
            clearMemberPoint()
            finish()
        }

        val currentPriceUnit = String.format(getString(R.string.Order_per_point_equal_money_a), Shopcart.getInstance().priceAdjustCurrencySymbol)
        pointDesTextView.text = currentPriceUnit
        perPointMoney.text = DataManager.getInstance().customerPointCharge.toString()
        availablePointTextView.text = Shopcart.getInstance().customer().current_point

        // Stays 0 when current_point is not an integer, so the watcher then caps any positive
        // entry to 0.
        var totalPoint = 0
        try {
            totalPoint = Integer.parseInt(Shopcart.getInstance().customer().current_point)

        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // Rejects input that would make the point value zero or not a valid int
        usePointEditText.setFilters(arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            val inputPoint = usePointEditText.text.toString() + source
            var inputValue = 0
            try {
                // The combined text is the whole current field plus the new characters, wherever
                // they are inserted. Appending "0" makes an empty combination parse as zero and be
                // rejected, and it also rejects text whose value times ten overflows an Int;
                // typing "0" into an empty field gives "00", which is rejected.
                inputValue = Integer.parseInt("${inputPoint}0")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return@InputFilter ""
            }

            if (inputValue == 0)
                return@InputFilter ""
            (source)
        }))
        // The filter is already installed, so a stored count of 0 is rejected here and the field
        // stays empty; the watcher is not yet attached, so the display is updated by the explicit
        // call that follows.
        usePointEditText.setText(Shopcart.getInstance().getSubtractMemberPoint().toString())
        changeEqualMoneyShow(Shopcart.getInstance().getSubtractMemberPoint())

        usePointEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Clears the money display before each change; afterTextChanged then recomputes
                // it.
                pointEqualMoneyTextView.text = "0.00"

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty() || "0" == s.toString()) {
                    pointEqualMoneyTextView.text = "0.00"
                } else {

                    // When the payable total is zero or less, no points can apply, so the field is
                    // forced to "0"; that re-enters the watcher, which shows 0.00.
                    if (BigDecimalUtils.moreThanZero(totalPrice)) {
                        var point = 0
                        try {
                            point = Integer.parseInt(s.toString())
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        // setText here re-enters this watcher with the capped value; e.g. typing
                        // 500 with 300 available leaves 300.
                        if (point > totalPoint) {
                            point = totalPoint
                            usePointEditText.setText(point.toString())
                        }
                        changeEqualMoneyShow(point)

                    } else
                        usePointEditText.setText("0")
                }
            }
        })
        // Delayed by 100 ms so the keyboard request runs after initView returns.
        this.usePointEditText.postDelayed({ Util.showKeyBoard(usePointEditText, 0) }, 100)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

}
