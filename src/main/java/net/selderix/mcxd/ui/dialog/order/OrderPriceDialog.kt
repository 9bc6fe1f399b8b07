/*
 * Shows a dialog for entering a price reduction on the current cart order. When the order's
 * discountType is 1 and its discount is positive, the field is prefilled with that discount. The
 * message lists the item total, the shipping price and the total after the reduction, all computed
 * through Shopcart.getTotalPriceBy. A TextWatcher rebuilds this message on every edit and caps
 * amounts above the absolute item total. Pressing OK stores the parsed amount, or zero when the
 * field is blank, through setDiscount with type 1, then refreshes the cart adapter.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import kotlin.math.abs

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy.Companion.INTEGER
import net.selderix.mcxd.helper.PrecisionAndStrategy.Companion.PRICE
import net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString
import net.selderix.mcxd.helper.PrecisionStrategyHelper.stringToBigDecimal
import net.selderix.mcxd.ui.dialog.MoneyValueFilter
import net.selderix.mcxd.util.Util

/**
 * The context is used to look up string resources, inflate the layout and build the dialog.
 */
class OrderPriceDialog(private val context: Context) {
    fun getKeyText(@StringRes id: Int): String {
        return context.resources.getString(id)
    }

    /**
     * Cart values are read once when the dialog opens. itemPriceTotal and transportPrice are
     * captured by the button and watcher lambdas, so every later message update reuses these
     * values.
     */
    fun show() {
        val key_price_total = getKeyText(R.string.order_itemTotalPrice)
        val key_price_tranport = getKeyText(R.string.order_TransportPrice)
        val key_price_total_after_item_discount = getKeyText(R.string.order_itemPriceAfterDiscount)
        val curOrder = Shopcart.getInstance().current()
        val itemPriceTotal = Shopcart.getInstance().totalPrice
        val transportPrice = Shopcart.getInstance().current().shipping_price
        val contentView = View.inflate(context, R.layout.alert_edit_layout, null)
        val editText = contentView.findViewById<EditText>(R.id.et)
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The field is prefilled only for discount type 1 with a positive discount. Otherwise it
        // stays empty and shows the money hint.
        if (curOrder.discountType == 1) {
            if (curOrder.discount > 0) {
                val bigDecimal = BigDecimalUtils.doubleToBigDecimal(
                    curOrder.discount
                )
                val mPA = PRICE
                editText.setText(
                    bigDecimalToString(
                        (bigDecimal)!!,
                        mPA,
                        false,
                        true
                    )
                )
            }
        }
        editText.hint = getKeyText(R.string.public_money)
        // The initial message passes a discount of 0.0, so its third line is the total with no
        // reduction. The watcher rebuilds the same text when the field is cleared.
        val dialog = AlertDialog.Builder(context).setTitle(getKeyText(R.string.order_reducePrice))
            .setMessage(
                String.format(
                    "\n" + key_price_total + ": %s"
                            + "\n\n" + key_price_tranport + ": %s"
                            + "\n\n" + key_price_total_after_item_discount + ": %s" + "\n", bigDecimalToString(
                        itemPriceTotal, PRICE, true
                    ),
                    bigDecimalToString(
                        BigDecimalUtils.doubleToBigDecimal(
                            transportPrice
                        )!!, PRICE, true
                    ),
                    bigDecimalToString(
                        Shopcart.getInstance().getTotalPriceBy(itemPriceTotal, 0.0, 1, transportPrice),
                        PRICE, true)
                )
            )
            .setView(contentView)
            .setNegativeButton(R.string.public_cancel, null)
            .setPositiveButton(R.string.public_OK) { dialog, which ->
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    // ZERO is both the starting value and the fallback given to
                    // stringToBigDecimal. If parsing throws, zero is still passed to setDiscount.
                    var discount: BigDecimal = BigDecimal.ZERO
                    try {
                        discount = stringToBigDecimal(editText.text.toString(), discount)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    Shopcart.getInstance().setDiscount(discount, 1, true)
                } else {
                    // A blank field also sets the discount to zero, so confirming an emptied field
                    // removes an earlier reduction.
                    Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 1, true)
                }
                // Runs after either branch, so the cart list is refreshed whether or not an amount
                // was entered.
                Shopcart.getInstance().refreshCartAdapter()
            }.show()
        // This filter checks the current text with the inserted source appended at the end,
        // whatever the cursor position. It rejects the input when that string starts with "-" or
        // ".". For example, typing "." into an empty field gives "." and is dropped, while "0." is
        // accepted.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val destText = "" + editText!!.text + source
            if (destText.startsWith("-")) return@InputFilter ""
            if (destText.startsWith(".")) return@InputFilter ""
            else {
                return@InputFilter source
            }
        }
        val dfilter = MoneyValueFilter().setDecimal(2) //设置小数位数

        // The filters are installed after the prefill setText, so the prefilled text is not passed
        // through them. The custom filter runs before the decimal filter.
        editText!!.filters = arrayOf(filter, dfilter)
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.length == 0) {
                    dialog.setMessage(
                        String.format(
                            "\n" + key_price_total + ": %s"
                                    + "\n\n" + key_price_tranport + ": %s"
                                    + "\n\n" + key_price_total_after_item_discount + ": %s" + "\n",
                            bigDecimalToString(itemPriceTotal, PRICE, true),
                            bigDecimalToString(
                                BigDecimalUtils.doubleToBigDecimal(
                                    transportPrice
                                ), PRICE, true),
                            bigDecimalToString(
                                Shopcart.getInstance().getTotalPriceBy(itemPriceTotal, 0.0, 1, transportPrice),
                                PRICE, true)
                        )
                    )
                    return
                }
                var discountPrice: Double
                try {
                    // Text that cannot be parsed is treated as a discount of 0.0 for the preview.
                    discountPrice = editable.toString().toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    discountPrice = 0.0
                }
                // This step caps the entry at the absolute item total. For example, with a total
                // of 50 and an input of 60, the field is reset to the formatted total and the
                // cursor moves to the end. The preview then uses 50. The setText call fires this
                // watcher again, but the new value is not greater than the total, so it does not
                // repeat.
                if (discountPrice > abs(itemPriceTotal!!.toDouble())) {
                    editText!!.setText(bigDecimalToString(itemPriceTotal!!,PRICE,false,true))
                    editText!!.setSelection(editText!!.length())
                    discountPrice = abs(itemPriceTotal.toDouble())
                }
                dialog.setMessage(
                    String.format(
                        "\n" + key_price_total + ": %s"
                                + "\n\n" + key_price_tranport + ": %s"
                                + "\n\n" + key_price_total_after_item_discount + ": %s" + "\n",
                        bigDecimalToString(itemPriceTotal, PRICE, true),
                        bigDecimalToString(
                            BigDecimalUtils.doubleToBigDecimal(
                                transportPrice
                            ), PRICE, true),
                        bigDecimalToString(
                            Shopcart.getInstance().getTotalPriceBy(
                                itemPriceTotal, discountPrice,
                                1, transportPrice
                            ), PRICE, true)
                    )
                )
            }
        })
        // The keyboard request is posted with a 100 ms delay on the edit text instead of running
        // inside show.
        editText.postDelayed({Util.showKeyBoard(editText, 0)}, 100)
    }

}
