/*
 * Requests promotion coupons for the cart's current customer from the customer service, on behalf
 * of a PromotionCouponView. The request carries the customer id, the cart's price after adjustment
 * and shipping, and coupon_status 2. It runs on the schedulers supplied by RxUtils.
 */
package net.selderix.mcxd.ui.module.main.cart

import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback
import net.selderix.mcxd.http.service.CustomerService
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class PromotionCouponPresenter : BaseHttpPresenter<PromotionCouponView>() {

    fun getCouponList() {
        val customerService: CustomerService = Zennelia.Customer()
        // The price is sent as its toString text, not as a number, while the id is converted to a
        // Long.
        val params = Zennelia.ParamsBuilder()
                .put("id", Shopcart.getInstance().customer().id.toLong())
                .put("doc_total_price", Shopcart.getInstance().priceAfterAdjustAndShip.toString())
                .put("coupon_status", 2)
                .build()
        customerService.getPromotionCoupon(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<PromotionCouponResponse>() {
                    public override fun onResponse(response: PromotionCouponResponse) {

                    }
                })
    }
}
