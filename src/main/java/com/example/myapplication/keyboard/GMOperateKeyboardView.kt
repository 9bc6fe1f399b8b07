/*
 * Draws a 4×4 grid of key TextViews and edits the attached EditText directly on each tap, so no
 * key does anything until setEditText supplies a field. press reads the current selection and then
 * deletes, clears or calls the listeners; any other key goes through insert. insert tries the edit
 * on a copy first and drops it if it would break the decimal rules. scale comes from setScale and
 * starts at 0, which refuses the point.
 */
package com.example.myapplication.keyboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A number keyboard for one EditText: digits, a decimal point while scale (the decimals allowed)
 * is above 0, delete, clear, hide and OK. Typing replaces the selection; no more than scale
 * decimals are taken.
 */
class GMOperateKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var editText: EditText? = null
    /**
     * The number of digits allowed after the point; 0 or less makes the point key do nothing.
     */
    private var scale = 0
    private var keyboardListener: OnGMKeyboardListener? = null
    private var functionListener: OnGMKeyFunctionListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0xee, 0xee, 0xee))
        val rows = listOf(
            listOf("1", "2", "3", DELETE),
            listOf("4", "5", "6", CLEAR),
            listOf("7", "8", "9", HIDE),
            listOf(POINT, "0", "00", OK)
        )
        // Each key row is 52dp high, and the keys share the row's width equally.
        val height = (52 * resources.displayMetrics.density).toInt()
        for (row in rows) {
            val line = LinearLayout(context)
            for (key in row) {
                val button = TextView(context).apply {
                    text = key
                    gravity = Gravity.CENTER
                    textSize = 20f
                    setTextColor(Color.BLACK)
                    setBackgroundColor(if (key == OK) Color.rgb(0x1e, 0x88, 0xe5) else Color.WHITE)
                    if (key == OK) setTextColor(Color.WHITE)
                    setOnClickListener { press(key) }
                }
                val params = LayoutParams(0, height, 1f)
                params.setMargins(1, 1, 1, 1)
                line.addView(button, params)
            }
            addView(line)
        }
    }

    fun setEditText(editText: EditText?) {
        this.editText = editText
    }

    fun setScale(scale: Int) {
        this.scale = scale
    }

    fun setGmKeyboardListener(listener: OnGMKeyboardListener?) {
        this.keyboardListener = listener
    }

    fun setGmKeyFunctionListener(listener: OnGMKeyFunctionListener?) {
        this.functionListener = listener
    }

    private fun press(key: String) {
        val field = editText ?: return
        val text = field.text
        // The selection can run backwards and is -1 when the field has none; ordering the two ends
        // and clamping them at 0 gives a valid range to edit.
        val start = minOf(field.selectionStart, field.selectionEnd).coerceAtLeast(0)
        val end = maxOf(field.selectionStart, field.selectionEnd).coerceAtLeast(0)
        when (key) {
            DELETE -> when {
                // A selection is deleted as a whole; with only a cursor, the character before it
                // goes, and at position 0 nothing happens.
                start != end -> text.delete(start, end)
                start > 0 -> text.delete(start - 1, start)
            }
            CLEAR -> text.clear()
            HIDE -> functionListener?.needDismiss()
            OK -> {
                // OK first reports the field's text, then asks for the keyboard to be dismissed.
                keyboardListener?.onConfirm(text.toString())
                functionListener?.needDismiss()
            }
            else -> insert(field, start, end, key)
        }
    }

    private fun insert(field: EditText, start: Int, end: Int, key: String) {
        // The edit is tried on a copy, so a refused key leaves the field untouched. For example,
        // with "1.2", the cursor at the end and scale 1, pressing "3" gives "1.23", which has two
        // decimals and is refused.
        val result = StringBuilder(field.text).replace(start, end, key).toString()
        val point = result.indexOf(POINT)
        // A point is refused when no decimals are allowed or when the result would hold a second
        // point: "1.5" plus "." gives "1.5.", whose first and last points differ.
        if (key == POINT && (scale <= 0 || point != result.lastIndexOf(POINT))) return
        // Digits after the first point are counted, so "00" can be refused where "0" fits: "2."
        // with scale 1 takes "0" (one decimal) but not "00" (two).
        if (point >= 0 && result.length - point - 1 > scale) return
        field.text.replace(start, end, key)
    }

    private companion object {
        const val POINT = "."
        const val DELETE = "⌫"
        const val CLEAR = "C"
        const val HIDE = "▼"
        const val OK = "OK"
    }
}
