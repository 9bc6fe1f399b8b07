/*
 * Lists message kinds, each holding its string code in type; the codes have gaps.
 */
package net.selderix.mcxd.helper

enum class ReceiveMsgType(val type: String) {
    TYPE_STOCK_WARN("2"),
    TYPE_UDESK_MSG("3"),
    TYPE_REPLEN_ORDER_CREATED("4"),
    TYPE_UP_DOWN_STREAM("5"),
    TYPE_CUSTOMER_APPLY_AUTH("7"),
    TYPE_TO_ORDER_DETAIL("15")
}
