/*
 * Contract for a screen that can be handed a list of promotion coupon entries.
 */
package net.selderix.mcxd.ui.module.main.cart

import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.ui.module.base.BaseView

interface PromotionCouponView : BaseView {
    fun onLoadData(promotionCouponList: List<PromotionCouponResponse.PromotionCouponBean>)
}
