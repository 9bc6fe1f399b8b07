/*
 * Wraps one bottom-menu code string and defines the fixed code values it can hold, from order
 * creation to goods and client.
 */
package net.selderix.mcxd.bean

/**
 * Because code is a mutable data-class property, equals and hashCode follow its current value.
 */
data class BottomMenu(var code: String) {
    companion object {
        const val CREATE_ORDER = "create_order"
        const val MARKETING = "marketing"
        const val ORDER_HISTORY = "order_history"
        const val REPORT = "report"
        const val FINANCE = "finance"
        const val MORE = "more"
        const val SEARCH = "search"

        const val GOODS = "goods"
        const val CLIENT = "client"
    }
}
