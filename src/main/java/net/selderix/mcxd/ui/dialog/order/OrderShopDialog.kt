package net.selderix.mcxd.ui.dialog.order

import android.content.Context

import androidx.appcompat.app.AlertDialog

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart

/**
 * Picks the shop (and so the stock warehouse) of the current order from the shops that share the
 * product group; the order's shop is checked.
 */
class OrderShopDialog(private val context: Context) {

    fun show() {
        val shops = DataManager.getInstance().sameProductGroupShops
        val shopId = Shopcart.getInstance().current().shop_id
        val checked = shops.indexOfFirst { it.id == shopId }
        AlertDialog.Builder(context)
            .setSingleChoiceItems(shops.map { it.name }.toTypedArray(), checked) { dialog, which ->
                Shopcart.getInstance().setStockShop(shops[which])
                dialog.dismiss()
            }
            .setNegativeButton(R.string.public_cancel, null)
            .show()
    }
}
