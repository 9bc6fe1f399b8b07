/*
 * Asks for a print quantity through an AlertDialog holding one numeric EditText and hands the
 * parsed Int to an OnLogisticNumberDialogListener. The confirm handler is set after show(), so bad
 * input only shows a toast and leaves the dialog open.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.solriro.zennelia.common.utils.ToastUtils

import net.selderix.mcxd.R
import net.selderix.mcxd.util.AndroidUtil

class LogisticOrderNumberDialog {

    fun show(mContext: Context, onLogisticNumberDialogListener: OnLogisticNumberDialogListener) {
        val linearLayout = FrameLayout(mContext)
        val editText = EditText(mContext)
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        layoutParams.setMargins(AndroidUtil.dip2px(mContext, 16f).toInt(), 0, AndroidUtil.dip2px(mContext, 16f).toInt(), 0)
        editText.layoutParams = layoutParams
        linearLayout.addView(editText)
        // Preset to 1 and selected on focus, so one keystroke replaces it.
        editText.setText("1")
        editText.setSelectAllOnFocus(true)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setHint(R.string.logistics_order_printNum)
        val dialog = AlertDialog.Builder(mContext)
            .setTitle(R.string.logistics_order_printNum)
            .setView(linearLayout)
            .setNegativeButton(R.string.public_cancel, null)
            .setPositiveButton(R.string.public_confirm, null)
            .create()
        dialog.show()
        // Setting the listener on the shown button replaces the builder's default handling, which
        // would dismiss the dialog on every tap.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener { v: View ->
                val numStr = editText.text.toString()
                if (TextUtils.isEmpty(numStr)) {
                    ToastUtils.showShort(mContext, R.string.logistics_order_NoNum)
                    return@setOnClickListener
                }
                // Input too large for Int, such as 99999999999, gives null and is refused, while 0
                // passes through.
                val num = numStr.toIntOrNull()
                if (num == null) {
                    ToastUtils.showShort(mContext, R.string.logistics_order_NoNum)
                    return@setOnClickListener
                }
                onLogisticNumberDialogListener.onNumSetClick(num)
                dialog.dismiss()
            }
        // The keyboard call is deferred 100 ms rather than run directly after show().
        editText.postDelayed({ AndroidUtil.showKeyBoard(editText, 0) }, 100)
    }
}
