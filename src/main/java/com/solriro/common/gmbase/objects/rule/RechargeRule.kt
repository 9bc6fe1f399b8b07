/*
 * Parses the string ratios into BigDecimal again on every call, and isAmount and isSale test each
 * parsed value against zero through the BigDecimalUtils helpers.
 */
package com.solriro.common.gmbase.objects.rule

import com.solriro.zennelia.common.utils.BigDecimalUtils.moreThanZero
import com.solriro.zennelia.common.utils.BigDecimalUtils.safeDivide
import com.solriro.zennelia.common.utils.BigDecimalUtils.stringToBigdecimal
import java.math.BigDecimal

data class RechargeRule (

    val config: List<Config>,
    val id: String,
    val ratio_amount: String,
    val ratio_sale: String
) {
    fun getAmount(): BigDecimal {
        return stringToBigdecimal(ratio_amount)
    }

    // ratio_sale is a percentage
    fun getSale(): BigDecimal {
        // Example: a ratio_sale of "15" divided by 100 gives 0.15.
        return safeDivide( stringToBigdecimal(ratio_sale) , BigDecimal.valueOf(100))

    }

    fun isAmount(): Boolean {
        return moreThanZero(getAmount())
    }

    fun isSale(): Boolean {
        return moreThanZero(getSale())
    }
}
