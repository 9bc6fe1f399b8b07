/*
 * Warning of type 6, for a unit-number difference. It shows no subtitle, and isShowIgnore is
 * overridden to false.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

import net.selderix.mcxd.ui.module.pay.cash.CashSession

class UnitNumberError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("order_unit_number_diff")

    override val isShowSubTitle: Boolean
        get() = false
    override val subTitle: String
        get() = LanguageManager.getString("order_canSellQuantity")
    override val type: Int
        get() = 6

    /**
     * Sets the same below-purchase-price flag that PurchaseError.ignore sets.
     */
    override fun ignore() {
        CashSession.getInstance().setIgnoreBelowPriceIn(true)
    }

    override val isShowIgnore: Boolean
        get() = false
}
