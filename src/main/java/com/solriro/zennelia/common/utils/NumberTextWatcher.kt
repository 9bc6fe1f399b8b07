/*
 * Limits an EditText's numeric text to a set number of decimal places, turns a lone "." into "0.",
 * and cuts a leading zero that is not followed by a dot. All of this is done in onTextChanged by
 * rewriting the field, so each setText call re-enters onTextChanged if this watcher is attached to
 * editText. setDigits changes the limit and returns the watcher so calls can be chained.
 */
package com.solriro.zennelia.common.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class NumberTextWatcher(private val editText: EditText) : TextWatcher {
    private var digits = 2 // 小数点后允许的位数

    /**
     * 設置允許小數點位數
     * @param d         允許小數點位數
     */
    fun setDigits(d: Int): NumberTextWatcher {
        this.digits = d
        return this
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        var temp = s

        //小数点后允许输入digits位
        if (s.toString().contains(".")) {
            // Counts the characters after the first dot. For "12.345" with digits 2: 6-1-2=3 > 2,
            // so the text is cut to subSequence(0, 5) = "12.34".
            if (s.toString().length - 1 - s.toString().indexOf(".") > digits) {
                temp = s
                        .toString()
                        .subSequence(
                                0, s.toString().indexOf(".") + digits + 1)
                editText.setText(temp)
                editText.setSelection(temp.length)
            }
        }

        //以小数点开头时前面补0
        if (temp.toString().trim { it <= ' ' }.substring(0) == ".") {
            temp = "0$temp"
            editText.setText(temp)
            editText.setSelection(2)
        }
        //不允许以0开头输入
        if (temp.toString().startsWith("0")
                && temp.toString().trim { it <= ' ' }.length > 1) {
            // The second character decides the outcome. "05" is cut back to "0", while "0.5" is
            // left alone.
            val s2 = temp.toString().substring(1, 2)
            if (s2 != ".") {
                editText.setText(temp.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }

    }

    override fun afterTextChanged(s: Editable) {}
}
