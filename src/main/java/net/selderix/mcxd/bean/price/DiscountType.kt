/*
 * Lists the discount choices a DiscountOption can hold; only CUSTOM and NONE count as firm.
 */
package net.selderix.mcxd.bean.price

enum class DiscountType {
    DISCOUNT_DEFAULT,
    DISCOUNT_1,
    DISCOUNT_2,
    DISCOUNT_3,
    DISCOUNT_4,
    DISCOUNT_HISTORY,
    DISCOUNT_IN_HISTORY,
    DISCOUNT_CUSTOM,
    DISCOUNT_NONE
}
