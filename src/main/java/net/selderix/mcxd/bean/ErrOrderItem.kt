/*
 * One row of a list, tagged by a type constant, with the other fields defaulting to empty strings
 * or null.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.dao.OrderItem

class ErrOrderItem(
    /** One of [TITLE], [ITEM_REF] or [ITEM]. */
    var type: Int,
    var itemRef: String? = "",
    var item: OrderItem? = null,
    var colorName: String? = "",
    var sizeName: String? = "",
) {
    companion object {
        const val TITLE = 0
        const val ITEM_REF = 1
        const val ITEM = 2
    }
}
