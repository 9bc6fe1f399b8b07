/*
 * Stock warning of type 1. It is one of the two warnings that show a subtitle, here the
 * sellable-quantity text, and it keeps the default ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

import net.selderix.mcxd.ui.module.pay.cash.CashSession

class StockError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("order_lowStockTip")

    override val isShowSubTitle: Boolean
        get() = true
    override val subTitle: String
        get() = LanguageManager.getString("order_canSellQuantity")
    override val type: Int
        get() = 1

    /**
     * Ignoring sets the stock-number ignore flag on the CashSession singleton.
     */
    override fun ignore() {
        CashSession.getInstance().setIgnoreStockNum(true)
    }
}
