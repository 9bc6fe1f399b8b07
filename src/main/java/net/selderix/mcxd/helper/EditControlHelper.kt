/*
 * Attaches numeric input filters to EditText fields: a discount filter with fixed digit limits,
 * and NumberValueFilter for signed or decimal numbers with a set precision. Setting filters
 * replaces any filters the field already has.
 */
package net.selderix.mcxd.helper

import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.widget.EditText

import com.solriro.zennelia.common.utils.NumberValueFilter

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.util.filter.DecimalDigitsInputFilter

object EditControlHelper {
    /**
     * 处理折扣输入框,限制整数位数和小数位数
     */
    @JvmStatic
    @JvmOverloads
    fun discountEditTextFilter(
        editText: EditText
    ): EditText {
        // As the doc comment says, this allows two integer and two decimal digits; discount mode
        // is on only when the app type is not foreign.
        val discount = DecimalDigitsInputFilter(2, 2)
        if (!AppTypeUtils.isForeign()) {
            discount.setDiscountMode(true)
        }
        editText.filters = arrayOf<InputFilter>(discount)
        return editText
    }

    /**
     * 处理EditText输入框只能输入数字
     */
    @JvmStatic
    @JvmOverloads
    fun editTextFilter(
        sign: Boolean = true,
        decimal: Boolean = true,
        keepDecimalNumber: Int = PrecisionHelper.getCommonPrecision()
    ): Array<InputFilter> {
        // Only returns the filter array for the caller to apply; precision defaults to
        // PrecisionHelper's common precision.
        return arrayOf<InputFilter>(
            NumberValueFilter(
                sign,
                decimal
            ).setDigits(keepDecimalNumber)
        )
    }

    @JvmStatic
    @JvmOverloads
    fun editTextWrapper(
        sign: Boolean = true,
        decimal: Boolean = true,
        editText: EditText,
        keepDecimalNumber: Int = PrecisionHelper.getCommonPrecision(),
        isSupportOperate: Boolean = false,
    ): EditText {
        if (isSupportOperate) {
            // With isSupportOperate, the keyboard also accepts + - × . and comma, and the number
            // filter below still applies.
            editText.keyListener = DigitsKeyListener.getInstance("0123456789+-×.,")
        }
        editText.filters =
            arrayOf<InputFilter>(NumberValueFilter(sign, decimal).setDigits(keepDecimalNumber))
        return editText
    }


}
