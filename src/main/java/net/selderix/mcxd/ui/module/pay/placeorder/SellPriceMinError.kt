/*
 * Warning of type 3, for a price below the lowest selling price. It shows no subtitle and keeps
 * the default ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

import net.selderix.mcxd.ui.module.pay.cash.CashSession

class SellPriceMinError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("below_lowest_selling_price_notice_please_adjust")

    override val isShowSubTitle: Boolean
        get() = false
    override val subTitle: String
        get() = LanguageManager.getString("order_canSellQuantity")
    override val type: Int
        get() = 3

    /**
     * The flag is stored on the CashSession singleton, so it outlives this warning instance.
     */
    override fun ignore() {
        CashSession.getInstance().setIgnorePriceSellMin(true)
    }
}
