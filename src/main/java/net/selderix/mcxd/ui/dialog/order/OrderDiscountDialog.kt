/*
 * Builds and shows a dialog where the user enters a discount for the current cart order, previews
 * the discounted price in the dialog message and, on OK, stores it with Shopcart.setDiscount using
 * type 0. Every parse of the entry removes the decimal point and puts "0." in front of the
 * remaining digits, so the digits become a fraction. When isForeign() is true, the entry is read
 * as a reduction and stored as one minus that fraction. A TextWatcher limits the digits typed,
 * updates the preview and sets the two checkboxes' enabled state. Clicking a checkbox calls
 * priceChange, which redraws the preview.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.BigDecimalUtils.doubleToBigDecimal
import com.solriro.zennelia.common.utils.BigDecimalUtils.moreThanZero
import com.solriro.zennelia.common.utils.BigDecimalUtils.safeMultiply
import com.solriro.zennelia.common.utils.BigDecimalUtils.safeSubtract
import java.math.BigDecimal
import net.selderix.mcxd.AppTypeUtils.Companion.isForeign
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy.Companion.PRICE
import net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.dialog.MoneyValueFilter
import net.selderix.mcxd.util.Util

/**
 * Holds only the context, so each show() call builds a new layout, dialog and listeners and keeps
 * nothing from earlier calls.
 */
class OrderDiscountDialog(private val context: Context) {

    fun getKeyText(@StringRes id: Int): String {
        return context.resources.getString(id)
    }

    fun show() {

        val itemTotalPriceStr = getKeyText(R.string.order_itemTotalPrice)
        val transportPriceStr = getKeyText(R.string.order_TransportPrice)
        val discountPriceStr = getKeyText(R.string.order_itemPriceAfterDiscount)

        // These cart values are read once here, and every later preview reuses them, including the
        // watcher and priceChange.
        val totalPrice = Shopcart.getInstance().getTotalPrice()

        val order = Shopcart.getInstance().current()
        val shippingPrice = order.getShipping_price()

        // Both checks must pass. This flag controls whether the promotion checkbox is visible and
        // whether the follow-up tip can appear after OK.
        val hasPromotionGoods = (Shopcart.getInstance().hasPromotionGood()
                && Shopcart.getInstance().canShowPromotion())

        val hasDiscountGoods = Shopcart.getInstance().hasDiscountGood()

        val discountLayout: LinearLayout = View.inflate(context, R.layout.alert_discount_layout, null) as LinearLayout
        val percentText: TextView = discountLayout.findViewById(R.id.text)
        val scienceCheckBox: CheckBox = discountLayout.findViewById(R.id.cb_science)
        val discountCheckBox: CheckBox = discountLayout.findViewById(R.id.cb_discount)
        percentText.text = if (isForeign()) "%" else getKeyText(R.string.order_percent)
        // Both change listeners are attached before isChecked is assigned further down, so that
        // assignment fires them whenever it changes a box's state.
        scienceCheckBox.setOnCheckedChangeListener { _, b -> OrderSetHelper.setPayPromotion(b) }
        scienceCheckBox.visibility = if (hasPromotionGoods) View.VISIBLE else View.GONE
        discountCheckBox.setOnCheckedChangeListener { _, b -> OrderSetHelper.setDiscountReduction(b) }
        discountCheckBox.visibility = if (hasDiscountGoods) View.VISIBLE else View.GONE
        val editText: EditText = discountLayout.findViewById(R.id.et)
        editText.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        editText.hint = context.resources.getString(R.string.public_discount)
        // When isForeign() is true, the discount checkbox starts disabled. The prefill below
        // enables it again only if the order already has a discount above zero.
        discountCheckBox.isEnabled = !isForeign()

        // The field is prefilled only for a discount of type 0 that is above zero. The watcher and
        // filter are attached later, so this setText does not trigger them.
        if (order.discountType == 0) {
            val discount = BigDecimalUtils.doubleToBigDecimal(order.discount)
            if (moreThanZero(discount)) {
                var showDiscount = discount
                if (isForeign()) {
                    //非本币账号打开折扣面板显示为打折折扣
                    showDiscount = safeSubtract(BigDecimal.ONE, discount)
                }
                val value: BigDecimal = safeMultiply(showDiscount, BigDecimal.valueOf(100.0))
                val valueText = bigDecimalToString(value, isThousandSeparator = false, isSymbols = true)
                // Values below ten get a leading "0", so the digits still parse back to the same
                // fraction. For example, 5 becomes "05", which reads as 0.05 rather than 0.5.
                editText.setText(if (value < BigDecimal.TEN) "0$valueText" else valueText)
                editText.setSelection(editText.text.toString().length)

                scienceCheckBox.isEnabled = true
                discountCheckBox.isEnabled = true
            }
        }

        scienceCheckBox.isChecked = Shopcart.getInstance().getCurrentOrderSet().payPromotion
        // The first message, built next, uses the stored order.discount as it is, even when
        // isForeign() is true, while later previews use the converted entry.
        discountCheckBox.isChecked = Shopcart.getInstance().getCurrentOrderSet().discountReduction
        // dialog
        val dialog = AlertDialog.Builder(context)
                .setTitle(getKeyText(R.string.order_reducePrice))
                .setMessage(String.format("\n" + itemTotalPriceStr + ": %s\n\n" + transportPriceStr
                        + ": %s\n\n" + discountPriceStr + ": %s\n",
                        bigDecimalToString(totalPrice, PRICE, true),
                        bigDecimalToString(doubleToBigDecimal(shippingPrice), PRICE, true),
                        bigDecimalToString(
                                Shopcart.getInstance().getTotalPriceBy(totalPrice, order.discount, 0, shippingPrice), PRICE, true)))
                .setView(discountLayout)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK) { _, _ ->
                    val s = editText.text.toString()
                    // Without isForeign(), "85" and "8.5" both give 0.85, and "8" gives 0.8. With
                    // isForeign(), "5" is padded to "05", giving 0.05, which is stored as 0.95.
                    // "15" gives 0.15, which is stored as 0.85.
                    if (!TextUtils.isEmpty(s)) {
                        var s2 = s.replace(".", "")
                        if (isForeign() && s2.length == 1) {
                            s2 = "0$s2"
                        }
                        val discount = BigDecimal("0.$s2")
                        var discountV = discount
                        if (isForeign()) {
                            //非本币账号输入的是减免比例，保存为实际折扣
                            discountV = BigDecimalUtils.safeSubtract(BigDecimal.ONE, discount)
                        }
                        //手动折扣
                        Shopcart.getInstance().setDiscount(discountV, 0, true)
                        //提示
                        if (hasPromotionGoods && !Shopcart.getInstance().getCurrentOrderSet().payPromotion && SessionHelper.isAllPromotion()) {
                            // This tip appears only when promotion goods are shown, the current
                            // order set has payPromotion false, and SessionHelper.isAllPromotion()
                            // returns true. Confirming it turns pay promotion on, selects the
                            // promotion and refreshes the cart again.
                            AlertDialog.Builder(context).setMessage(R.string.Order_promotionDiscountTips)
                                    .setPositiveButton(R.string.public_confirm) { _, _ ->
                                        //设置促销折扣
                                        OrderSetHelper.setPayPromotion(true)
                                        Shopcart.getInstance().selectPromotion()
                                        Shopcart.getInstance().refreshCartAdapter()
                                    }
                                    .setNegativeButton(R.string.public_cancel, null).show()
                        }
                    } else {
                        //手动折扣
                        Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 0, true)
                    }
                    // Runs on both branches, so the cart refreshes for a typed discount and for
                    // the zero discount stored when the field is empty.
                    Shopcart.getInstance().refreshCartAdapter()
                }.show()
        // These click listeners only redraw the preview. The stored flags are written by the
        // change listeners set earlier.
        scienceCheckBox.setOnClickListener { priceChange(editText, dialog, itemTotalPriceStr, transportPriceStr, discountPriceStr, totalPrice, shippingPrice) }
        discountCheckBox.setOnClickListener { priceChange(editText, dialog, itemTotalPriceStr, transportPriceStr, discountPriceStr, totalPrice, shippingPrice) }
        // limit edittext
        val filter = MoneyValueFilter().setDiscountDecimal()

        // This replaces all filters with one MoneyValueFilter. The watcher depends on that when it
        // casts filters[0].
        editText.filters = arrayOf<InputFilter>(filter)

        editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // A new input filter applies to later input only. It does not change text that is
            // already in the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    var allText = s.toString()
                    //小数点前的位数
                    val index = if (allText.contains(".")) allText.indexOf(".") else allText.length
                    // Typing more than two digits before the point is not allowed. The character just
                    // typed at start is removed. For example, "12" followed by typing "3" at the
                    // end gives "123", with start 2, and this trims back to "12". The setText call
                    // runs this watcher again. That pass sees only two digits, so it does not
                    // loop.
                    if (index > 2 && count > 0) {
                        // The three branches remove the single character at start, whether it is
                        // at the front, at the end or in the middle.
                        if (start == 0) {
                            allText = allText.substring(1)
                        } else if (start == (allText.length - 1)) {
                            allText = allText.substring(0, start)
                        } else {
                            allText = allText.substring(0, start) + allText.substring(start + 1)
                        }
                        editText.setText(allText)
                        // The cursor goes back to where the removed character was, so further
                        // typing continues from the same place.
                        editText.setSelection(start)
                    } else if (index <= 2) {
                        // Both limits allow at most four digits in total. For example, "85.55" and
                        // "8.555" each become 0.8555 after the point is removed.
                        if (!isForeign()) {//本币整数部分为两位时限两位小数，否则三位
                            val filter = editText.filters[0]
                            if (filter != null) {
                                (filter as MoneyValueFilter).setDecimal(if (index == 2) 2 else 3)
                            }
                        }
                    }
                }
            }

            // Uses the same parsing as OK, but converts to a double to build the preview. With
            // isForeign() true, "20" gives 0.2, and 0.8 is passed to getTotalPriceBy.
            override fun afterTextChanged(s: Editable) {
                val discountV = editText.text.toString()
                if (!TextUtils.isEmpty(discountV)) {
                    var discVal = discountV.replace(".", "")
                    //如果discount = 1.23  >>  需要0.123
                    if (isForeign()) {//非本币账号时 若只有一位时  例如1  >>  01 == 0.1
                        if (discVal.length == 1) {
                            discVal = "0$discVal"
                        }
                    }
                    val discount = BigDecimal("0.$discVal")
                    var discountV = discount.toDouble()
                    if (isForeign()) {
                        discountV = BigDecimal.ONE.toDouble() - discountV
                    }
                    dialog.setMessage(String.format("\n" + itemTotalPriceStr + ": %s\n\n" + transportPriceStr
                            + ": %s\n\n" + discountPriceStr + ": %s\n",
                            bigDecimalToString(totalPrice, PRICE, true),
                            bigDecimalToString(doubleToBigDecimal(shippingPrice), PRICE, true),
                            bigDecimalToString(
                                    Shopcart.getInstance().getTotalPriceBy(totalPrice, discountV, 0, shippingPrice), PRICE, true)))
                    // Without isForeign(), an entry such as "0" or "00" gives 0.0 and disables the
                    // promotion box. With isForeign() true, "0" gives 1.0 and keeps both boxes
                    // enabled.
                    scienceCheckBox.isEnabled = discountV > 0
                    //非本币折扣为0时折扣减免不可点击
                    discountCheckBox.isEnabled = if (isForeign()) discountV > 0 else true
                } else {
                    dialog.setMessage(String.format("\n" + itemTotalPriceStr + ": %s\n\n" + transportPriceStr
                            + ": %s\n\n" + discountPriceStr + ": %s\n",
                            bigDecimalToString(totalPrice, PRICE, true),
                            bigDecimalToString(doubleToBigDecimal(shippingPrice), PRICE, true),
                            bigDecimalToString(
                                    Shopcart.getInstance().getTotalPriceBy(totalPrice, 0.0, 0, shippingPrice), PRICE, true)))
                    // Unchecking here fires the change listener, which writes false through
                    // OrderSetHelper.setPayPromotion even though OK has not been pressed.
                    scienceCheckBox.isChecked = false
                    scienceCheckBox.isEnabled = false
                    // Only when isForeign() is true does an empty field also uncheck the discount
                    // box. That likewise writes false through setDiscountReduction.
                    if (isForeign()) {//非本币取消选中折扣减免
                        discountCheckBox.isChecked = false
                    }
                    discountCheckBox.isEnabled = if (isForeign()) false else true
                }
            }
        })
        // The keyboard request is posted to the field's queue and runs 100 ms after show() has
        // already displayed the dialog.
        editText.postDelayed({ Util.showKeyBoard(editText, 0) }, 100)
    }

    /**
     * Redraws the preview with the same parsing as the watcher but leaves the checkboxes alone. If
     * the field is empty, the message stays unchanged. A null totalPrice is shown as zero in the
     * first line, but it is passed to getTotalPriceBy as null.
     */
    private fun priceChange(editText: EditText, dialog: AlertDialog?, itemTotalPriceStr: String, transportPriceStr: String, discountPriceStr: String, totalPrice: BigDecimal?, shippingPrice: Double?) {
        val discountV = editText.text.toString()
        if (!TextUtils.isEmpty(discountV)) {
            var discVal = discountV.replace(".", "")
            if (isForeign()) {//非本币账号时 若只有一位时  例如1  >>  01 == 0.1
                if (discVal.length == 1) {
                    discVal = "0$discVal"
                }
            }
            // With isForeign() true, "5" becomes "05" and gives 0.05, so the preview uses 0.95.
            // Without it, "5" gives 0.5.
            val discount = BigDecimal("0.$discVal")
            var disc = discount.toDouble()
            if (isForeign()) {
                disc = BigDecimal.ONE.toDouble() - disc
            }
            dialog?.setMessage(String.format("\n" + itemTotalPriceStr + ": %s\n\n" + transportPriceStr
                    + ": %s\n\n" + discountPriceStr + ": %s\n",
                    bigDecimalToString(totalPrice ?: BigDecimal.ZERO, PRICE, true),
                    bigDecimalToString(doubleToBigDecimal(shippingPrice), PRICE, true),
                    bigDecimalToString(
                            Shopcart.getInstance().getTotalPriceBy(totalPrice, disc, 0, shippingPrice),
                            PRICE,
                            true)))
        }
    }
}
