/*
 * Limits an amount field to at most digitsBeforeZero integer digits and digitsAfterZero fractional
 * digits. filter takes the parent key listener's digit-and-point result, builds the text the edit
 * would produce and accepts the input only if that text matches mPattern, or in discount mode
 * either pattern. Rejected edits yield an empty string or a restored point.
 */
package net.selderix.mcxd.util.filter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener

import java.util.regex.Pattern

/**
 * 金额输入过滤器
 */
class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : DigitsKeyListener(false, true) {

    /**
     * With (5, 2) this accepts "12345.67" and "12." but rejects "123456", since the possessive
     * quantifier stops after five digits.
     */
    var mPattern: Pattern = Pattern.compile(
        String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsBeforeZero, digitsAfterZero)
    )

    // 折扣率的输入规则
    var mDiscountPattern: Pattern =
        Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsBeforeZero - 1, digitsAfterZero + 1))
    private var discountMode = false
    /**
     * On a rejected deletion that would remove the only point, it returns "." to put it back: with
     * (2, 2), deleting the point from "12.34" would give "1234", so the point stays.
     */
    private fun checkCanDelete(len: Int, dest: Spanned, resultTemp: String): String {

        try {
            if (len == 0 && !TextUtils.isEmpty(dest)) {
                if (dest.contains(".") && !TextUtils.isEmpty(resultTemp)) {
                    if (!resultTemp.contains(".")) {
                        return "."
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return ""
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        var source = source
        var start = start
        var end = end
        // A non-null result means the parent dropped characters, so the remaining steps use that
        // filtered text instead of the raw source.
        var temp = super.filter(source, start, end, dest, dstart, dend)
        if (temp != null) {
            source = temp
            start = 0
            end = temp.length
        }
        val len = end - start
        // Typing "." as the first character gives "0.".
        if (source.toString() == "." && dstart == 0) {
            return "0."
        }
        val replacesAll = dstart == 0 && dend == dest.length
        // Replacing the whole text is exempt, so a selected "0" can still be overwritten.
        if (source.toString() != "." && dest.toString() == "0" && !replacesAll) { // 0后面不允许直接输入数字
            return ""
        }
        val stringBuilder = StringBuilder(dest)
        if (len == 0) {
            stringBuilder.replace(dstart, dend, "")
        } else {
            stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString())
        }
        val resultTemp = stringBuilder.toString()
        if (discountMode) {
            val matcher = mPattern.matcher(resultTemp)
            val discountMatcher = mDiscountPattern.matcher(resultTemp)
            if (!matcher.matches() && !discountMatcher.matches()) {
                return checkCanDelete(len, dest, resultTemp)
            }
        } else if (!mPattern.matcher(resultTemp).matches()) {
            return checkCanDelete(len, dest, resultTemp)
        }
        return SpannableStringBuilder(source, start, end)
    }

    fun setDiscountMode(discountMode: Boolean) {
        this.discountMode = discountMode
    }
}
