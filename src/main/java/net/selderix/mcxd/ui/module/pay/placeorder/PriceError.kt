/*
 * Price warning of type 4 that shows neither a subtitle nor an ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import com.zennelia.multilanguage.manager.LanguageManager

class PriceError : BasePlaceOrderError {
    override val tips: String
        get() = LanguageManager.getString("err_9999_doc_goods_price_err_with_client_tip")

    override val isShowSubTitle: Boolean
        get() = false
    /**
     * This still returns a string, even though isShowSubTitle is false.
     */
    override val subTitle: String
        get() = LanguageManager.getString("order_canSellQuantity")
    override val type: Int
        get() = 4

    /**
     * This does nothing, and isShowIgnore below returns false.
     */
    override fun ignore() {
    }

    override val isShowIgnore: Boolean
        get() = false
}
