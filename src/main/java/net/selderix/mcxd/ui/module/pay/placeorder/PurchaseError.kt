/*
 * Warning of type 2, for a price below the purchase price. It shows no subtitle and keeps the
 * default ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

import net.selderix.mcxd.ui.module.pay.cash.CashSession

class PurchaseError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("doc_control_purchase_price_order_tips")

    override val isShowSubTitle: Boolean
        get() = false
    override val subTitle: String
        get() = LanguageManager.getString("order_canSellQuantity")
    override val type: Int
        get() = 2

    /**
     * Sets the below-purchase-price ignore flag on the CashSession singleton; UnitNumberError's
     * ignore sets this same flag.
     */
    override fun ignore() {
        CashSession.getInstance().setIgnoreBelowPriceIn(true)
    }
}
