/*
 * Handles choosing a shipping method and its price for the current cart order, and choosing
 * another shop for a type-7 order. show lists DataManager's transportWays. For transfer or advance
 * orders the chosen method is set at price 0; other orders go through showTransportPricePop to
 * enter an amount. Every path that changes shipping then calls resetTransport and resetPriceTotal
 * on the ShopCartBar. The no-argument constructor leaves context and shopCartBar unset, so calling
 * any method on such an instance throws UninitializedPropertyAccessException.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import java.util.ArrayList

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Shop
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.ui.widget.shopcart.ShopCartBar
import net.selderix.mcxd.util.Util

class OrderTransportDialog {
    private lateinit var context: Context
    private lateinit var shopCartBar: ShopCartBar

    constructor(shopCartBar: ShopCartBar){
        this.context = shopCartBar.context
        this.shopCartBar = shopCartBar
    }

    constructor()

    /**
     * Unlike the discount dialog, the input type here allows a signed number. A blank or
     * unparsable entry raises NumberFormatException, and the chosen method is then stored with
     * price 0.0.
     */
    private fun showTransportPricePop(shippingName: String) {
        val contentView = View.inflate(context, R.layout.alert_edit_layout, null)
        val editText = contentView.findViewById<EditText>(R.id.et)
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        Util.setEditTextDecimal(editText, 2)
        val title = context.resources.getString(R.string.order_enterTransportPrice)
        editText.hint = title
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(contentView)
            .setNegativeButton(R.string.public_cancel, null)
            .setPositiveButton(R.string.public_OK) { _, _ ->
                try {
                    Shopcart.getInstance().setShipping(shippingName, editText.text.toString().toDouble())
                    shopCartBar.resetTransport()
                    shopCartBar.resetPriceTotal()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Shopcart.getInstance().setShipping(shippingName, 0.0)
                    shopCartBar.resetTransport()
                    shopCartBar.resetPriceTotal()
                }
            }
            .show()
        editText.postDelayed({Util.showKeyBoard(editText, 0)}, 100)
    }

    fun show() {
        val currency = DataManager.getInstance().transportWays
        AlertDialog.Builder(context)
            .setAdapter(ArrayAdapter(context, R.layout.item_dialog_textview, currency)) { dialog, which ->
                dialog.dismiss()
                // Transfer and advance orders skip the price prompt and always get a shipping
                // price of 0.0.
                if (Shopcart.getInstance().current().isTransferOrder || Shopcart.getInstance().current().isAdvanceOrder) {
                    // Each entry of transportWays is cast to String, so a non-String entry would
                    // throw ClassCastException.
                    Shopcart.getInstance().setShipping(currency[which] as String, 0.0)
                    shopCartBar.resetTransport()
                    shopCartBar.resetPriceTotal()
                } else {
                    showTransportPricePop(currency[which] as String)
                }

            }
            .setNegativeButton(R.string.item_clear) { _, which ->
                Shopcart.getInstance().setShipping("", 0.0)
                shopCartBar.resetTransport()
                shopCartBar.resetPriceTotal()
            }
            .setPositiveButton(R.string.public_cancel, null).show()
    }

    /**
     * Lists shops from the same product group, leaving out the current shop and any shop on the
     * current warehouse. shops and listItems are filled in step, so the clicked index maps
     * directly to its Shop.
     */
    fun showTransferShopPop() {
        val shopNameInSameProductGroup = DataManager.getInstance().sameProductGroupShops
        val shops = ArrayList<Shop>()
        val currentShopId = DataManager.getInstance().config.shopId
        val listItems  = ArrayList<String>()
        for (shopName in shopNameInSameProductGroup) {
            if (shopName.id != currentShopId && (DataManager.getInstance().config.warehouseId != shopName.warehouseId)) {
                shops.add(shopName)
                listItems.add(shopName.name)
            }
        }
        // When no shop qualifies, only an informational dialog is shown and no cart state changes.
        if (listItems.isEmpty()) {
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.no_other_shop_in_current_commodity_group))
                .setPositiveButton(R.string.public_OK,null)
                .show()
            return
        }
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.system_select_shop))
            .setSingleChoiceItems(
                listItems.toTypedArray(), -1
            ) { dialog, which ->
                Shopcart.getInstance().setCustomerAndUpdateType(Customer(shops.get(which)), true, true,7)
                Shopcart.getInstance().setType(7, true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.public_cancel, null)
            .show()
    }
}
