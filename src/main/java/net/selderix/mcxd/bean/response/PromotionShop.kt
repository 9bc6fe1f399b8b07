/*
 * A shop entry in a promotion, whose integer selected field is turned into a boolean.
 */
package net.selderix.mcxd.bean.response

class PromotionShop {
    var shop_id: Long = 0
    var shop_name: String = ""
    var selected: Int = 0

    /**
     * Only the value 1 counts as selected, so 0, 2 or any other value reads as false.
     */
    fun isSelected(): Boolean = selected == 1
}
