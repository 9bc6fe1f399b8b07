/*
 * Lets the user enter a fixed amount that raises or lowers the price of the cart's current order,
 * and writes it back to the Shopcart singleton as a discount. The order and the cart total are
 * read once, when the activity is constructed. The up/down segment and the text field together
 * produce a signed amount, where an increase is stored as a negative discount. Back, the left
 * toolbar button and the right toolbar button all close the screen and refresh the cart list. Back
 * and the left button save the typed amount first, and the right button resets the discount to
 * zero.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import butterknife.BindView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import info.hoang8f.android.segmented.SegmentedGroup

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.ui.dialog.MoneyValueFilter
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.Util

class PriceAdjustActivity : BaseActivity() {
    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat
    @BindView(R.id.edt_price)
    lateinit var priceEditText: EditText
    @BindView(R.id.segment)
    lateinit var segmentedGroup: SegmentedGroup
    @BindView(R.id.rb_up)
    lateinit var upRadioButton: RadioButton
    @BindView(R.id.rb_down)
    lateinit var downRadioButton: RadioButton
    /**
     * Snapshot of the cart's current order, taken at construction and used only to prefill the
     * field from its existing discount.
     */
    val current: Order
    /**
     * Cart total read once at construction. A lowering amount is capped at this value while it is
     * positive, so later changes to the cart are not seen by this screen.
     */
    val totalPrice: BigDecimal

    override fun getLayoutId(): Int =
        R.layout.activity_price_adjust_price

    /**
     * Runs before onCreate, so the Shopcart singleton must already hold a current order when this
     * activity is instantiated.
     */
    init {
        this.current = Shopcart.getInstance().current()
        this.totalPrice = Shopcart.getInstance().totalPrice
    }

    /**
     * Back acts as confirm: the typed amount is saved instead of discarded.
     */
    override fun onBackPressed() {
        save()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = resources.getString(R.string.Order_price_adjust) + "(" + Shopcart.getInstance().priceAdjustCurrencySymbol + ")"
        toolbar.setTitle(title)
        initView()
    }

    private fun initView() {
        toolbar.setOnLeftClickListener { save() }
        toolbar.setOnRightClickListener { clear() }
        // Switching segments re-checks the cap, because an amount typed under up may exceed the
        // total once down is chosen. For example, with a total of 80 and 120 typed, choosing down
        // rewrites the field to the total. Unparsable text counts as 0 and is left alone.
        segmentedGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val price = priceEditText.text.toString().toDoubleOrNull() ?: 0.0
            if (downRadioButton.isChecked && totalPrice.compareTo(BigDecimal.ZERO) > 0 && price > totalPrice.abs().toDouble()) {
                priceEditText.setText(PrecisionStrategyHelper.bigDecimalToString(totalPrice, PrecisionAndStrategy(1, 13), false, true))
                priceEditText.setSelection(priceEditText.length())
            }
        })
        // Prefill only for a fixed-price discount. A stored negative discount means an increase,
        // so −5 checks up and shows 5. Zero or positive checks down, and zero leaves the field
        // empty.
        if (current.discountType == Order.DISCOUNT_PRICE) {
            var discount = current.discount.toDouble()
            if (current.discount.toDouble() < 0) {
                discount = -discount
                upRadioButton.isChecked = true
            } else {
                downRadioButton.isChecked = true
            }
            if (discount != 0.0) {
                priceEditText.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(discount), PrecisionAndStrategy(0, 13), false, true))
            }
        }
        // Rejects any insertion whose result would begin with a minus or a point. The check
        // appends source to the end of the current text regardless of cursor position, so typing
        // "." into an empty field is blocked.
        priceEditText.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            val text = priceEditText.text.toString() + source
            if (text.startsWith("-")) {//首位不为-
                return@InputFilter ""
            } else if (text.startsWith(".")) {//首位不为.
                return@InputFilter ""
            }
            source
        }, MoneyValueFilter().setDecimal(2))
        priceEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Caps the amount while lowering a positive total. The setText here re-enters this
            // callback with the capped text, which no longer exceeds the total, so the re-entry
            // stops there. Empty text returns early, and a parse failure leaves price at 0, so
            // neither case is capped.
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    return
                }
                var price = 0.0
                try {
                    price = java.lang.Double.parseDouble(s.toString())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                if (downRadioButton.isChecked && totalPrice.compareTo(BigDecimal.ZERO) > 0) {
                    if (price > totalPrice.abs().toDouble()) {
                        priceEditText.setText(PrecisionStrategyHelper.bigDecimalToString(totalPrice, PrecisionAndStrategy(1, 13), false, true))
                        priceEditText.setSelection(priceEditText.length())
                    }
                }
            }
        })

        // Deferred by 100 ms instead of being called during onCreate, which gives the field time
        // to be attached to the window.
        priceEditText.postDelayed({ Util.showKeyBoard(priceEditText, 0) }, 100)
    }

    /**
     * Converts the text to a signed discount. Empty text or a NumberFormatException yields zero,
     * and up negates the value, matching the sign rule used by the prefill; up with "12.5" stores
     * −12.5.
     */
    private fun save() {
        val priceStr = priceEditText.text.toString()
        if (!TextUtils.isEmpty(priceStr)) {
            var shouldPrice = BigDecimal.ZERO
            try {
                val price = priceEditText.text.toString()
                shouldPrice = PrecisionStrategyHelper.stringToBigDecimal(price, shouldPrice)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            if (upRadioButton.isChecked) {
                shouldPrice = shouldPrice.negate()
            }
            Shopcart.getInstance().setDiscount(shouldPrice, 1, true)
        } else {
            Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 1, true)
        }
        notifyRefreshAndFinish()
    }

    /**
     * Resets the discount to zero without reading the field, then closes.
     */
    private fun clear() {
        Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 1, true)
        notifyRefreshAndFinish()
    }

    /**
     * The cart adapter is refreshed before finish so the cart list reflects the new discount.
     */
    private fun notifyRefreshAndFinish() {
        Shopcart.getInstance().refreshCartAdapter()
        finish()
    }
}
