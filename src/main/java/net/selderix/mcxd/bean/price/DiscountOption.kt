/*
 * Pairs a discount type with a discount value, which defaults to BigDecimal.ONE when only the type
 * is given.
 */
package net.selderix.mcxd.bean.price

import java.math.BigDecimal

class DiscountOption(var discountType: DiscountType, var discount: BigDecimal) {

    constructor(discountType: DiscountType) : this(discountType, BigDecimal.ONE)

    /**
     * True only for DISCOUNT_CUSTOM and DISCOUNT_NONE.
     */
    fun isFirmDiscount(): Boolean {
        return DiscountType.DISCOUNT_CUSTOM == discountType || DiscountType.DISCOUNT_NONE == discountType
    }
}
