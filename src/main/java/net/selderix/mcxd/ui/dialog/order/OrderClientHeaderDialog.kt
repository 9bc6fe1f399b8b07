/*
 * Decides what tapping the customer area of a shopping-cart header does, and builds the customer
 * popup menu anchored to its customer text. Both deal and show read the shared Shopcart and
 * DataManager singletons and hand every action back to the ShopCartHeaderView given to the
 * secondary constructor. That constructor must be used, because the no-argument one leaves the
 * lateinit context and view unset and deal or show would then throw.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import com.zennelia.multilanguage.utils.MenuStringSetHelper

import net.selderix.mcxd.App
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.main.CartFragment
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView
import net.selderix.mcxd.util.Util

class OrderClientHeaderDialog() {
    private lateinit var context: Context
    private lateinit var shopCartHeaderView: ShopCartHeaderView
    private var clickPerSale: Boolean = false

    constructor(shopCartHeaderView: ShopCartHeaderView) : this() {

        this.context = shopCartHeaderView.context
        this.shopCartHeaderView = shopCartHeaderView
        this.clickPerSale = shopCartHeaderView.clickPerSale
    }

    /**
     * Picks the scan entry's label from the states of plugins 251 and 165: both on or both off
     * give the combined title, and a single one gives its own title.
     */
    private fun getScanCouponOrMembershipCardTitle(): String {
        val couponStatus = DataManager.getInstance().getPluginStatus(251)
        val membershipCardStatus = DataManager.getInstance().getPluginStatus(165)
        return if (couponStatus && membershipCardStatus) {
            context.getString(R.string.scan_coupon_or_membership_card)
        } else if (couponStatus) {
            context.getString(R.string.scan_coupon_card)
        } else if (membershipCardStatus) {
            context.getString(R.string.scan_membership_card)
        } else
            context.getString(R.string.scan_coupon_or_membership_card)
    }

    fun deal(isManual: Boolean) {
        if (Shopcart.getInstance().current().inEdit()) {
            // A null order-detail customer or a null isDefault is treated as false.
            var isModifyDefaultCustomer = MMKVHelper.getOrderDetail().customer?.isDefault
            if (isModifyDefaultCustomer == null) {
                isModifyDefaultCustomer = false
            }
            // The flag is consumed once: its value is copied into the header view and then
            // cleared, so later calls keep the view's current isModifyDefault.
            if (CartFragment.isModifyDefaultFlag) {
                shopCartHeaderView.isModifyDefault = isModifyDefaultCustomer
                CartFragment.isModifyDefaultFlag = false
            }
            // While an order is being edited, the popup is reachable only when isModifyDefault is
            // true and the order is not retail; otherwise the message names the shop for transfer
            // orders and the client for the rest.
            if (!shopCartHeaderView.isModifyDefault) {
                AlertDialog.Builder(context)
                    .setMessage(
                        if (Shopcart.getInstance().current().isTransferOrder())
                            context.resources.getString(R.string.order_editingCannotChangeShop)
                        else
                            context.resources.getString(R.string.order_editingCannotChangeClient)
                    )
                    .setPositiveButton(R.string.public_OK, null)
                    .show()
            } else {
                if (Shopcart.getInstance().current().isRetailOrder()) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.public_tips)
                        .setMessage(R.string.order_retailOrderCannotChangeCustomer)
                        .setPositiveButton(R.string.public_OK, null)
                        .setNegativeButton(R.string.public_cancel, null)
                        .show()
                } else {
                    shopCartHeaderView.showCustomerChoosePop()
                }
            }
        } else {
            // Outside editing, the action depends on the cart's type, and any type not listed does
            // nothing. Types 1 and pre-sale 6 open the popup on a manual tap, but an automatic
            // call goes to search only when default-customer sales are disallowed.
            when (Shopcart.getInstance().current().type) {
                1 -> if (isManual) {
                    shopCartHeaderView.showCustomerChoosePop()
                } else if (!DataManager.getInstance().getConfig().isAllowDefaultCustomerSaleOrder()) {
                    shopCartHeaderView.goToSearchCustomer()
                }
                2 -> shopCartHeaderView.goToSearchCustomer()
                6 -> {
                    if (Shopcart.getInstance().isPreSale) {
                        if (isManual) {
                            shopCartHeaderView.showCustomerChoosePop()
                        } else if (!DataManager.getInstance().getConfig().isAllowDefaultCustomerSaleOrder()) {
                            shopCartHeaderView.goToSearchCustomer()
                        }
                    } else {
                        shopCartHeaderView.goToSearchCustomer()
                    }
                }
                // Types 7 and 8 skip the customer flow and open shop transfer or inventory mode
                // instead.
                7 -> shopCartHeaderView.goShopTransfer()
                8 -> shopCartHeaderView.joinInventoryOrderMode(false)
                // Type 20 opens the popup only when retail orders may carry a client.
                20 ->
                    if (DataManager.getInstance().getConfig().isAllowRetailOrderClient()) {
                        shopCartHeaderView.showCustomerChoosePop()
                    } else {
                        AlertDialog.Builder(context)
                            .setTitle(R.string.public_tips)
                            .setMessage(R.string.order_retailOrderCannotChangeCustomer)
                            .setPositiveButton(R.string.public_OK, null)
                            .setNegativeButton(R.string.public_cancel, null)
                            .show()
                    }
            }
        }
    }

    fun show() {
        val text = shopCartHeaderView.customerTextView
        val popupMenu = PopupMenu(context, text, Gravity.TOP)
        popupMenu.inflate(R.menu.menu_choose_customer)
        val menu = popupMenu.menu
        val menuList = mutableListOf<String>()
        menuList.add(context.getString(R.string.client_tempCustomer))
        menuList.add(context.getString(R.string.client_searchClient))
        menuList.add(context.getString(R.string.client_creatCilent))
        // Each entry added to or removed from menuList is paired with keeping or removing a menu
        // item before the list goes to MenuStringSetHelper. This removal drops the
        // temporary-customer entry and the default_customer item together.
        if (!DataManager.getInstance().config.isAllowDefaultCustomerSaleOrder() ||
            Shopcart.getInstance().isPreSale
        ) {
            menuList.removeAt(0)
            menu.removeItem(R.id.default_customer)
        }
        // The credit search entry goes first, and only for foreign builds with customerState 2 and
        // a non-default customer.
        if (App.isForeign() && 2 == Shopcart.getInstance().currentOrderSet.customerState &&
            !Shopcart.getInstance().customer().isDefault
        ) {
            menuList.add(0, context.getString(R.string.Client_credit_searchClient))
        } else {
            menu.removeItem(R.id.search_client_info)
        }
        // Found after any insert at index 0, so the scan entry lands right after search. Example:
        // with no temporary-customer entry the list is [search, create], the index is 0, and the
        // result is [search, scan, create].
        val scanCustomerPosition = menuList.indexOf(context.getString(R.string.client_searchClient))
        // At most one scan item survives: foreign builds drop scan_coupon, and the rest drop
        // scan_business_cart.
        if (AppTypeUtils.isForeign()) {
            if (EnableCenter.isMCShowShopCartHeadScanEntrance()) {
                menuList.add(scanCustomerPosition + 1, context.getString(R.string.scan_card))
            } else {
                menu.removeItem(R.id.scan_business_cart)
            }
            menu.removeItem(R.id.scan_coupon)
        } else {
            if (EnableCenter.isShowCouponEntrance()) {
                menuList.add(scanCustomerPosition + 1, getScanCouponOrMembershipCardTitle())
            } else {
                menu.removeItem(R.id.scan_coupon)
            }
            menu.removeItem(R.id.scan_business_cart)
        }
        if (DataManager.getInstance().editClient()) {
            menuList.add(context.getString(R.string.public_edit_client))
        } else {
            menu.removeItem(R.id.edit_customer)
        }

        MenuStringSetHelper.setString(menu, menuList.toTypedArray())
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            var menuTitle = menu.getItem(i).title.toString()
            // The temporary-customer title is swapped for the configured default customer name
            // before every title is coloured primaryBlue over its full length.
            if (context.getString(R.string.client_tempCustomer) == menuTitle) {
                menuTitle = DataManager.getInstance().getDefaultCustomerName()
            }
            val span = SpannableString(menuTitle)
            val color = ContextCompat.getColor(context, R.color.primaryBlue)
            span.setSpan(ForegroundColorSpan(color), 0, span.length, 0)
            menuItem.title = span
        }
        Util.setIconEnable(menu, true)
        // The header view, acting as OnMenuItemClickListener, handles the item taps.
        popupMenu.setOnMenuItemClickListener(shopCartHeaderView)
        popupMenu.show()
    }


}
