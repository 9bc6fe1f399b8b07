/*
 * Builds a single-choice list of staff names from DataManager. A tap hands that staff member to
 * Shopcart.setSeller and closes the list, while cancel leaves the seller unchanged.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context

import androidx.appcompat.app.AlertDialog

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart

/**
 * Picks the seller of the current order from the company's staff; the current seller is checked.
 */
class OrderStaffDialog(private val context: Context) {

    fun show() {
        val staffs = DataManager.getInstance().staffs
        val sellerId = Shopcart.getInstance().current().seller_id
        // indexOfFirst gives -1 when no staff member has the order's seller id, and the list then
        // opens with nothing checked.
        val checked = staffs.indexOfFirst { it.id == sellerId }
        AlertDialog.Builder(context)
            .setSingleChoiceItems(staffs.map { it.name }.toTypedArray(), checked) { dialog, which ->
                Shopcart.getInstance().setSeller(staffs[which])
                dialog.dismiss()
            }
            .setNegativeButton(R.string.public_cancel, null)
            .show()
    }
}
