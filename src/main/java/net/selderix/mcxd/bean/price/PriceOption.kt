/*
 * Pairs a price type with an amount, which defaults to zero when only the type is given; only
 * price_custom counts as firm.
 */
package net.selderix.mcxd.bean.price

import java.math.BigDecimal

class PriceOption(var priceType: PriceType, var price: BigDecimal) {

    constructor(priceType: PriceType) : this(priceType, BigDecimal.ZERO)

    fun isFirmPrice(): Boolean {
        return PriceType.price_custom == priceType
    }
}
