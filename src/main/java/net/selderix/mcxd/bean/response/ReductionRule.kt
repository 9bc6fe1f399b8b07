/*
 * Models one spend-threshold reduction rule kept as numeric strings, and derives from it the
 * amount to take off a total plus display text. getReductionValue, discountText and percentText
 * parse fullPrice and subValue with BigDecimal on each call, so a non-numeric string throws
 * NumberFormatException there.
 */
package net.selderix.mcxd.bean.response

import com.solriro.zennelia.common.utils.BigDecimalUtils
import java.math.BigDecimal
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.util.Util

class ReductionRule(
    var id: String = "",
    var fullPrice: String = "0",//满元金额
    var subValue: String = "0",//减元或减折金额
    var reductionType: ReductionType = ReductionType.PRICE,//满减类型，减金额或者减折扣
) {
    /**
     * Returns zero unless moreThanEquals holds for totalPrice against fullPrice. When it holds, a
     * PRICE rule yields subValue as is, and a DISCOUNT rule yields totalPrice times subValue,
     * rounded by the PRICE precision strategy; e.g. a DISCOUNT rule with total 100, fullPrice 50
     * and subValue 0.2 gives 20.
     */
    fun getReductionValue(totalPrice: BigDecimal): BigDecimal {
        return when (reductionType) {
            ReductionType.PRICE -> {
                if (BigDecimalUtils.moreThanEquals(totalPrice, BigDecimal(fullPrice))) {
                    BigDecimal(subValue)
                } else BigDecimal.ZERO
            }
            ReductionType.DISCOUNT -> {
                if (BigDecimalUtils.moreThanEquals(totalPrice, BigDecimal(fullPrice))) {
                    val safeMultiply = BigDecimalUtils.safeMultiply(totalPrice, BigDecimal(subValue))
                    PrecisionStrategyHelper.bigDecimalToBigDecimal(
                        safeMultiply,
                        PrecisionAndStrategy.PRICE
                    )
                } else BigDecimal.ZERO
            }
        }
    }

    val reductionDiscount: String
        get() = if (reductionType == ReductionType.DISCOUNT) {
            subValue
        } else {
            "1"
        }

    val reductionPrice: String
        get() = if (reductionType == ReductionType.PRICE) {
            subValue
        } else {
            "0"
        }

    //计算折扣需要打多少折，不要求精确
    val discountText: String
        get() = if (reductionType == ReductionType.DISCOUNT) {
            // With subValue 0.2, one minus it, times ten, gives 8.0 before Util.subZeroAndDot.
            Util.subZeroAndDot(
                BigDecimalUtils.safeSubtract(BigDecimal.ONE, BigDecimal(subValue))
                    .multiply(BigDecimal.TEN)
                    .toString()
            )
        } else {
            ""
        }

    //计算折扣需要打多少折，不要求精确，这里为了反馈准确信息扩大了100倍
    val percentText: String
        get() = if (reductionType == ReductionType.DISCOUNT) {
            // With subValue 0.2 this gives 20.0 before Util.subZeroAndDot; PRICE rules give an
            // empty string.
            Util.subZeroAndDot(
                BigDecimalUtils.safeMultiply(BigDecimal(subValue), BigDecimal.valueOf(100))
                    .toString()
            )
        } else {
            ""
        }
}
