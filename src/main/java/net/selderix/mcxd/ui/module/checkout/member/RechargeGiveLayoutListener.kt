/*
 * Callbacks a parent implements to handle RechargeGiveLayout coupon taps and money toggles.
 */
package net.selderix.mcxd.ui.module.checkout.member

interface RechargeGiveLayoutListener {
    fun onCouponClick()
    fun onGiveMoneyChecked(isChecked: Boolean)
}
