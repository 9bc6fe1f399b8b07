/*
 * Lets the user pick an order type from a popup anchored to the cart header's order-type text. If
 * the current cart is being edited, or the roam status is set, it shows an explanatory alert
 * instead. Only the secondary constructor sets the two lateinit fields, so calling show() on an
 * instance made with the no-argument constructor throws UninitializedPropertyAccessException. When
 * the popup is shown, its menu is inflated, titled, trimmed by permission and plugin checks, and
 * recolored, and the header view handles the selection.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.zennelia.multilanguage.utils.MenuStringSetHelper
import com.wansir.lib.logger.Logger
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.config.inter.Permission
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView
import net.selderix.mcxd.util.Util

class OrderTypeHeaderDialog() {
    private lateinit var context: Context
    private lateinit var shopCartHeaderView: ShopCartHeaderView


    constructor(shopCartHeaderView: ShopCartHeaderView) : this() {
        this.context = shopCartHeaderView.context
        this.shopCartHeaderView = shopCartHeaderView
    }
    /**
     * The edit check comes before the roam check, so when both hold only the editing message
     * appears. Either alert is the whole result, and no menu is built.
     */
    fun show(){
        if (Shopcart.getInstance().current().inEdit()) {
            AlertDialog.Builder(context)
                .setMessage(R.string.order_editingCannotChangeType)
                .setPositiveButton(R.string.public_OK, null)
                .show()
        } else if (MMKVHelper.getRoamStatus()) {
            AlertDialog.Builder(context)
                .setMessage(R.string.order_roamCannotChangeType)
                .setPositiveButton(R.string.public_OK, null)
                .show()
        } else{
            DataManager.getInstance().config.viewSalePriceEnable
            // The popup opens against the header's order-type text view, with Gravity.BOTTOM
            // placing it below that anchor.
            val popupMenu: PopupMenu = PopupMenu(context, shopCartHeaderView.orderTypeTextView, Gravity.BOTTOM)
            popupMenu.inflate(R.menu.menu_choose_order_type)
            val menuItems: Menu = popupMenu.menu
            // Titles are set while the menu still holds every inflated item, before any
            // permission-based removal.
            MenuStringSetHelper.setString(
                menuItems,
                R.string.public_saleOrder,
                R.string.order_retailOrder,
                R.string.order_preSellOrder,
                R.string.purchase_and_return_factory_application,
                R.string.order_purchaseOrder,
                R.string.order_bookingOrder,
                R.string.order_adjustingOrder,
                R.string.order_takeStockOrder,
                R.string.order_expenseOrder,
                R.string.public_labelPrint,
                R.string.rfid_tag_print,
                R.string.print_unique_code_label
            )
            DataManager.getInstance().config.orderAuthority
            val permission: Permission = ConfigCenterManager.permission
            // Each false permission flag removes one item by id. Android's Menu.removeItem does
            // nothing when the id is absent, so a missing item cannot fail here.
            if (!permission.isAddSaleOrderEnable) {
                Logger.i("不支持销售单")
                menuItems.removeItem(R.id.default_order)
            }
            if (!permission.isAddTransOrderEnable) {
                Logger.i("不支持调货单")
                menuItems.removeItem(R.id.transfer_order)
            }
            if (!permission.isAddPurchaseOrderEnable) {
                Logger.i("不支持进货单")
                menuItems.removeItem(R.id.purchase_order)
            }
            if (!permission.isAddPreSellOrderEnable) {
                Logger.i("不支持预售单")
                menuItems.removeItem(R.id.presale_order)
            }
            if (!permission.isAddPreBuyOrderEnable) {
                Logger.i("不支持预订单")
                menuItems.removeItem(R.id.advance_order)
            }
            if (!permission.isAddInventoryOrderEnable) {
                Logger.i("不支持盘点单")
                menuItems.removeItem(R.id.inventory_order)
            }
            if (!permission.isAddRetailOrderEnable) {
                Logger.i("不支持零售单")
                menuItems.removeItem(R.id.retail_order)
            }
            // Tag printing stays only when plugin 175 is enabled and isAddPrintTagEnable is true.
            // The RFID and unique-code items below share the same permission flag, so turning it
            // off removes all three print entries at once.
            if (!DataManager.getInstance().getPluginStatus(175)
                || !permission.isAddPrintTagEnable
            ) {
                Logger.i("不支持标签打印")
                menuItems.removeItem(R.id.tag_printer)
            }
            if (!permission.isAddExpenseOrderEnable) {
                Logger.i("不支持支出单")
                menuItems.removeItem(R.id.expense_order)
            }
            if (!DataManager.getInstance().getPluginStatus(242)
                || !permission.isAddPrintTagEnable
            ) {
                Logger.i("不支持RFID打印")
                menuItems.removeItem(R.id.rfid_tag_printer)
            }
            if (!DataManager.getInstance().getPluginStatus(
                    249
                )
                || !permission.isAddPrintTagEnable
            ) {
                Logger.i("不支持唯一码标签打印")
                menuItems.removeItem(R.id.unique_tag_printer)
            }
            if (!permission.isPurchaseAndReturnFactoryApplyEnable) {
                Logger.i("不支持进货和返厂申请")
                menuItems.removeItem(R.id.purchase_and_return_factory_application)
            }
            // The loop runs over the items that survived the removals, because size() reflects
            // them. For example, if 12 items were inflated and 3 removed, it recolors 9.
            for (i in 0 until menuItems.size()) {
                val item = menuItems.getItem(i)
                // toString() drops any spans already on the title. The new span covers the full
                // text from 0 to its length, so each title ends up entirely in primaryBlue.
                val title = menuItems.getItem(i).title.toString()
                val sp = SpannableString(title)
                sp.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.primaryBlue)),
                    0,
                    sp.length,
                    0
                )
                item.title = sp
            }
            Util.setIconEnable(menuItems, true)
            // The header view itself serves as the click listener, so handling of the chosen order
            // type lives there rather than in this class.
            popupMenu.setOnMenuItemClickListener(shopCartHeaderView)
            popupMenu.show()
        }
    }
}
