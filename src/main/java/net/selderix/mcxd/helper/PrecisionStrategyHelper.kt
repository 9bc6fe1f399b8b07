/*
 * Converts between BigDecimal and String under a PrecisionAndStrategy. Every path goes through
 * updateByPrecisionAndStrategyCommon, except quantity-type formatting in bigDecimalToString, which
 * only strips trailing zeros. The string path runs stringToString → stringToBigDecimal →
 * bigDecimalToString → scale adjustment → NumberFormatUtils. The format pattern is built from the
 * adjusted value's own scale, so the shown decimals always equal that scale. Neither object keeps
 * any state.
 */
package net.selderix.mcxd.helper

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.NumberFormatUtils

import java.math.BigDecimal

/**
 * 精度与策略的统一的辅助类
 */
object PrecisionStrategyHelper {

    /**
     * [BigDecimal]转[BigDecimal]
     * @param value
     * @param precisionAndStrategy
     * @return
     */
    @JvmStatic
    @JvmOverloads
    fun bigDecimalToBigDecimal(value: BigDecimal, precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON)): BigDecimal {
        // With no preset given, it rounds half-up to the COMMON scale of two places.
        return updateByPrecisionAndStrategyCommon(value, precisionAndStrategy)
    }

    /**
     * [BigDecimal]转[String]
     * @param value
     * @param precisionAndStrategy
     * @param isThousandSeparator
     * @param isSymbols
     * @return
     */
    @JvmStatic
    @JvmOverloads
    fun bigDecimalToString(value: BigDecimal? = BigDecimal.ZERO, precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON), isThousandSeparator: Boolean = true, isSymbols: Boolean = false): String {
        // Quantity formatting ignores both strategy and configured precision: 1.500 becomes 1.5
        // and prints with one decimal.
        if (precisionAndStrategy.type == PrecisionAndStrategy.PRECISION_QUANTITY) {
            // The ZERO default applies only when the argument is left out; an explicit null makes
            // !! throw NullPointerException.
            var num = updateByPrecisionAndStrategyForQuantity(value!!)
            return NumberFormatUtils.format(num, NumberFormatUtils.getPattern(num.scale(), isThousandSeparator), isSymbols)
        } else {
            var num = updateByPrecisionAndStrategyCommon(value!!, precisionAndStrategy)
            return NumberFormatUtils.format(num, NumberFormatUtils.getPattern(num.scale(), isThousandSeparator), isSymbols)
        }
    }

    /**
     * [String]转[BigDecimal]
     * @param value
     * @param defaultValue
     * @return
     */
    @JvmStatic
    @JvmOverloads
    fun stringToBigDecimal(value: String?, defaultValue: BigDecimal): BigDecimal {
        // The default is returned for null, empty or unparsable input.
        var value2Big = defaultValue
        try {
            if (value != null && value.isNotEmpty()) {
                // Parsing goes through Double, so the result takes Double.toString's digits:
                // "1.10" yields 1.1 with scale 1, not 1.10.
                value2Big = BigDecimal.valueOf(value.toDouble())
            }
        } catch (e: NumberFormatException) {
            L.e(e.toString())
        }
        return value2Big
    }

    /**
     * [String]转[String]
     * @param value
     * @param defaultValue
     * @param precisionAndStrategy
     * @param isThousandSeparator
     * @param isSymbols
     * @return
     */
    @JvmStatic
    @JvmOverloads
    fun stringToString(value: String?, defaultValue: BigDecimal, precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON), isThousandSeparator: Boolean = true, isSymbols: Boolean = false): String {
        return bigDecimalToString(stringToBigDecimal(value, defaultValue), precisionAndStrategy, isThousandSeparator, isSymbols)
    }

    /**
     * 通用精度策略转换,所有转换一切的基础方法
     *
     * @param value
     * @param precisionAndStrategy
     * @return
     */
    private fun updateByPrecisionAndStrategyCommon(
            value: BigDecimal, precisionAndStrategy: PrecisionAndStrategy): BigDecimal {
        // Looked up on every call, so config-backed types follow the current settings.
        val commonPrecision = PrecisionHelper.getCommonPrecision(precisionAndStrategy.type)
        val strategy = precisionAndStrategy.strategy
        // The value has fewer decimals than the target, so it is widened. setScale with no
        // rounding mode cannot drop digits here.
        if (value.scale() < commonPrecision) {
            //如果传入的小数位数小于希望修正的小数位数
            /**
             * 如果当前的小数位数大于2位，则以当前的为准，否则以2位为准
             */
            return if (commonPrecision > 2 && value.scale() > 2) {
                if (PrecisionAndStrategy.PRECISION_PRICE_GOODS == precisionAndStrategy.type) {
                    value.setScale(commonPrecision)
                } else {
                    value.setScale(value.scale())
                }
            } else {
                if (PrecisionAndStrategy.PRECISION_PRICE_GOODS == precisionAndStrategy.type) {
                    value.setScale(commonPrecision)
                } else {
                    value.setScale(2)
                }
            }
        } else if (value.scale() > commonPrecision) {
            //如果传入的小数位数大于希望修正的小数位数
            /**
             * 如果为货品总价精度，则最后显示不按配置来，按真实金额显示
             */
            var precision = commonPrecision
            // For goods totals, if rounding up to the configured scale changes the value, the full
            // scale is kept, so no rounding happens. Example: target 2 and 1.2340 compares 1.2340
            // with 1.24, so precision becomes 4 and 1.2340 is returned unchanged.
            if (PrecisionAndStrategy.PRECISION_PRICE_GOODS == precisionAndStrategy.type
                    && !BigDecimalUtils.equals(value, value.setScale(commonPrecision, BigDecimal.ROUND_UP))) {
                //如果不处理当前指定的精度的话，即出现丢失精度的现象
                precision = value.scale()
            }
            // ROUND_UP rounds away from zero and ROUND_DOWN toward zero, so -1.255 with
            // STRATEGY_DOWN gives -1.25. HALF_UP turns 1.245 into 1.25. An unknown strategy throws
            // only on this branch.
            return when (strategy) {
                PrecisionAndStrategy.STRATEGY_UP ->  //向上取整
                    value.setScale(precision, BigDecimal.ROUND_UP)
                PrecisionAndStrategy.STRATEGY_DOWN ->  //向下取整
                    value.setScale(precision, BigDecimal.ROUND_DOWN)
                PrecisionAndStrategy.STRATEGY_ROUNDING ->  //四舍五入
                    value.setScale(precision, BigDecimal.ROUND_HALF_UP)
                else -> throw IllegalArgumentException("Num Format Exception")
            }
        }
        // When the scale already equals the target, the value is returned as is and the strategy
        // is never checked.
        return value
    }

    /**
     * 数量的精度策略转换
     *
     * @param value
     * @return
     */
    private fun updateByPrecisionAndStrategyForQuantity(value: BigDecimal): BigDecimal {
        // Zero of any scale is rebuilt from BigDecimal.ZERO, so 0.00 becomes plain 0.
        if (BigDecimalUtils.equalZero(value)) {
            val zero = BigDecimal.ZERO
            return BigDecimalUtils.stringToBigdecimal(zero.stripTrailingZeros().toPlainString())
        } else {
            // toPlainString avoids exponent form: 100 strips to 1E+2, and the plain string "100"
            // is parsed back.
            return BigDecimalUtils.stringToBigdecimal(value.stripTrailingZeros().toPlainString())
        }
    }

}
