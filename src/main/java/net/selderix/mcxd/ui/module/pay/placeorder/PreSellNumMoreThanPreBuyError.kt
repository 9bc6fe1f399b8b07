/*
 * Warning of type 5, for a pre-sell quantity above the pre-bought amount. It shows the
 * "can_pre_sell" subtitle and keeps the default ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

import net.selderix.mcxd.ui.module.pay.cash.CashSession

class PreSellNumMoreThanPreBuyError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("order_lowPreSellQuantityTip")

    override val isShowSubTitle: Boolean
        get() = true
    override val subTitle: String
        get() = LanguageManager.getString("can_pre_sell")
    override val type: Int
        get() = 5

    /**
     * The ignore choice is stored on the CashSession singleton, not in this object, so it outlives
     * this instance.
     */
    override fun ignore() {
        CashSession.getInstance().setIgnorePreSellNum(true)
    }
}
