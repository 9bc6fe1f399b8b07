/*
 * Four mutable switches for cash warnings; each defaults to true, so building it with no arguments
 * enables them all.
 */
package net.selderix.mcxd.bean

data class CashWarningSetting(
        /** 合并收款  */
        var mergePay: Boolean = true,
        /** 退货不退款  */
        var noRefundForReturns: Boolean = true,
        /** 客户款项  */
        var customerCash: Boolean = true,
        /** 负款项退款  */
        var negativeCashRefund: Boolean = true
)
