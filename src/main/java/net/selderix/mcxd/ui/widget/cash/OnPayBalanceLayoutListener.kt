package net.selderix.mcxd.ui.widget.cash

import java.math.BigDecimal

/**
 * 支付框架：余额支付布局回调
 */
interface OnPayBalanceLayoutListener {

    /**
     * 充值
     */
    fun onRechargeClick()

    /**
     * 赠送
     * @param isChecked
     */
    fun onGiveChecked(isChecked: Boolean)

    /**
     * 设置支付价格
     * @param price
     */
    fun onPaymentSet(price: BigDecimal)
}
