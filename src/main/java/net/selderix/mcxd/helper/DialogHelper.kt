/*
 * Shows a size ratio warning with a title and an OK button that only closes it, and returns the
 * dialog already shown.
 */
package net.selderix.mcxd.helper

import android.content.Context

import androidx.appcompat.app.AlertDialog

import net.selderix.mcxd.R

class DialogHelper {
    /**
     * 尺码配比提示弹窗
     */
    fun showSizeRatioWarningDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(R.string.product_size_ratio_tips1)
            .setPositiveButton(R.string.Public_okay, null).show()
    }
}
