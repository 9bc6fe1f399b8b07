/*
 * Filters typed or pasted text for expressions of numbers joined by "+", "-" or "×". It returns ""
 * to reject input, a copy of the source to accept it, or a replacement string. It rejects a
 * repeated operator or dot, extra digits after the current number's dot beyond digits, and digits
 * after a lone "0". super.filter is never called, so only the checks here apply.
 */
package com.solriro.zennelia.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

class NumberValueFilter constructor(sign: Boolean = true, decimal: Boolean = true) : DigitsKeyListener(sign, decimal) {

    private var digits = 2
    fun setDigits(d: Int): NumberValueFilter {
        this.digits = d
        return this
    }

    //返回什麼排除什麼，例如 return ""，則該tap排除

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {

        val len = end - start

        // 被删除时候执行
        if (len == 0) {
            // A zero-length source is a deletion and always passes.
            return source
        }

        // 排除边界值
        if (dest.endsWith('+') || dest.endsWith('-') || dest.endsWith(".") || dest.endsWith("×") || dest.endsWith("，")) {
            // An operator or dot typed right after an operator, dot or comma is dropped; "3+"
            // followed by "-" is rejected.
            if ("+" == source.toString() || "-" == source.toString() || "." == source.toString() || "，" == source.toString() || "×" == source.toString()) {
                return ""
            }
        } else if ("+" == source.toString() || "-" == source.toString() || "×" == source.toString()) {
            // An operator typed after anything else is accepted at once, skipping the decimal
            // checks.
            return SpannableStringBuilder(source, start, end)
        }

        if (dest.endsWith('+') || dest.endsWith('-') || dest.endsWith('×')) {
            return SpannableStringBuilder(source, start, end)
        } else // 不允许输入小数点的情况
            if (this.digits == 0) {
                if (source.toString() == "." || source.toString() == "，") {
                    return ""
                }
            }
        // 边界处理：在开头輸入小數點時，變成0+小數點
        if (source.toString() == "." && dstart == 0) {
            return "0."
        }// 邊界處理：輸入逗點時，變成0+逗點
        else if (source.toString() == "," && dstart == 0) {
            return "0,"
        }
        // True when the whole text is being replaced. This lets a selected "0" be overwritten,
        // while "0" followed by "5" is rejected.
        val isDotReplace = dstart == 0 && dend == dest.length
        if (source.toString() != "." && dest.toString() == "0" && !isDotReplace) {
            return ""
        }

        val dlen = dest.length

        // 最后一个运算符的位置，没有运算符时为0
        val signIndex = if (!dest.contains("+") && !dest.contains("-")) {
            0
        } else {
            val plusIndex = dest.indexOf("+")
            if (dest.indexOf("-") > plusIndex) dest.indexOf("-") else plusIndex
        }

        // 从插入位置往前找当前数字里的小数点
        for (i in (0 until dstart).reversed()) {
            if (dest[i] == '.' && i > signIndex) {
                // Counts the decimals the result would have: dest "1.2" plus "3" at the end gives
                // 3-0-2+1=2 (kept), and "1.23" plus "4" gives 3 > 2 (rejected).
                if (source.toString() == "." || dlen - (dend - dstart) - (i + 1) + len > this.digits) {
                    return ""
                }
                return SpannableStringBuilder(source, start, end)
            }
        }

        //找到小數點就不用找了
        for (i in start until end) {
            if (source[i] == '.') {
                // Decimals come from the source after its dot plus the dest text after dend.
                // Pasting "1.234" into an empty field gives 0-0+3=3 > 2, so it is rejected.
                if (dlen - dend + (end - (i + 1)) > this.digits) {
                    return ""
                } else {
                    break
                }
            }
        }

        return SpannableStringBuilder(source, start, end)
    }
}
