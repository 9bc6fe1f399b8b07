/*
 * Null-tolerant conversions, arithmetic and comparisons for BigDecimal and related numeric types,
 * offered as stateless static helpers. Each method puts a default, usually zero, in place of a
 * null or unparsable input instead of throwing, so calls can be chained; doubleScale, for
 * instance, passes doubleToBigDecimal through a HALF_UP rescale and back through
 * bigDecimalToDouble. The string parsers log bad text, print the stack trace and keep the default.
 * Each single-argument zero test answers as if null were zero, while every two-argument comparison
 * returns false when either side is null.
 */
package com.solriro.zennelia.common.utils

import java.math.BigDecimal

object BigDecimalUtils {

    val negativeOne = BigDecimal.valueOf(-1L)


    @JvmStatic
    @JvmOverloads
    fun bigDecimalCheckNull(target: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return target ?: defaultValue
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToDouble(target: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): Double {
        return if (target == null) {
            defaultValue.toDouble()
        } else {
            target.toDouble()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToDoubleMaybeNull(target: BigDecimal?): Double? {
        return target?.toDouble()
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToBigDecimalWithRoundHalfUp(target: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return if (target == null) {
            defaultValue
        } else {
            // The result always has two places, whatever the input's scale: 1.005 becomes 1.01 and
            // -1.005 becomes -1.01, since HALF_UP rounds ties away from zero. The default is
            // returned as given, not rounded.
            target.setScale(2, BigDecimal.ROUND_HALF_UP)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToBigDecimalNegate(target: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return if (target == null) {
            defaultValue
        } else {
            target.negate()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToBigDecimalAbs(target: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return if (target == null) {
            defaultValue
        } else {
            target.abs()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun bigDecimalToInt(target: BigDecimal?, defaultValue: Int = 0): Int {
        return if (target == null) {
            defaultValue
        } else {
            // toInt drops the fraction, so 2.9 gives 2, and for values beyond Int range it keeps
            // only the low-order 32 bits.
            target.toInt()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun intToBigDecimal(target: Int?, defaultValue: Int = 0): BigDecimal {
        return if (target == null) {
            BigDecimal.valueOf(defaultValue.toLong())
        } else {
            BigDecimal.valueOf(target.toLong())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun stringToBigdecimal(target: String?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        // Null, empty or unparsable text all yield defaultValue; text padded with spaces, such as
        // " 1", is rejected by the BigDecimal constructor and also falls back.
        var ret = defaultValue
        if (!target.isNullOrEmpty()) {
            try {
                ret = BigDecimal(target)
            } catch (e: NumberFormatException) {
                L.e("$target is not legal double string")
                e.printStackTrace()
            }
        }
        return ret
    }


    @JvmStatic
    @JvmOverloads
    fun stringToInt(target: String?, defaultValue: Int = 0): Int {
        var ret = defaultValue
        if (!target.isNullOrEmpty()) {
            try {
                // parseInt accepts only whole numbers, so "1.5" returns the default.
                ret = Integer.parseInt(target)
            } catch (e: NumberFormatException) {
                L.e("$target is not legal double string")
                e.printStackTrace()
            }
        }
        return ret
    }

    @JvmStatic
    @JvmOverloads
    fun stringToFloat(target: String?, defaultValue: Float = 0f): Float {
        var ret = defaultValue
        if (!target.isNullOrEmpty()) {
            try {
                // toFloat also accepts forms such as "1e3" and "NaN".
                ret = target.toFloat()
            } catch (e: NumberFormatException) {
                L.e("$target is not legal double string")
                e.printStackTrace()
            }
        }
        return ret
    }

    @JvmStatic
    @JvmOverloads
    fun stringToDoubleNoLimit(target: String?, defaultValue: Double = 0.0): Double {
        var ret = defaultValue
        if (!target.isNullOrEmpty()) {
            try {
                ret = target.toDouble()
            } catch (e: NumberFormatException) {
                L.e("$target is not legal double string")
                e.printStackTrace()
            }
        }
        return ret
    }

    @JvmStatic
    @JvmOverloads
    fun doubleToBigDecimal(target: Double?, defaultValue: Double = 0.0): BigDecimal {
        return if (target == null) {
            // valueOf goes through the double's shortest decimal string, so 0.1 becomes exactly
            // 0.1 rather than its binary expansion; NaN or an infinity throws
            // NumberFormatException.
            BigDecimal.valueOf(defaultValue)
        } else {
            BigDecimal.valueOf(target)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun doubleScale(d: Double, scale: Int = 2): Double {
        // Because the conversion is decimal, 2.345 rounds to 2.35 here instead of being pulled
        // down by binary error.
        val doubleToBigDecimal = doubleToBigDecimal(d)
        return bigDecimalToDouble(doubleToBigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP))
    }

    @JvmStatic
    fun safeSubtract(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        var target1 = target
        var other1 = other
        // A null side counts as zero, so safeSubtract(null, 5) is -5.
        if (target1 == null) {
            target1 = BigDecimal.ZERO
        }
        if (other1 == null) {
            other1 = BigDecimal.ZERO
        }
        return target1!!.subtract(other1)
    }


    @JvmStatic
    fun safeAdd(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        var target1 = target
        var other1 = other
        if (target1 == null) {
            target1 = BigDecimal.ZERO
        }
        if (other1 == null) {
            other1 = BigDecimal.ZERO
        }
        return target1!!.add(other1)
    }

    @JvmStatic
    fun safeMultiply(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        // A null factor yields zero directly, the same result as treating it as zero.
        return if (target == null || other == null) BigDecimal.ZERO else target.multiply(other)
    }


    @JvmStatic
    fun safeDivide(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        if (target == null || other == null) {
            return BigDecimal.ZERO
        } else {
            try {
                // The quotient is cut to two places with HALF_UP, so 10 / 3 gives 3.33; division
                // by zero throws ArithmeticException, which is caught and turned into zero.
                return target.divide(other, 2, BigDecimal.ROUND_HALF_UP)
            } catch (e: Exception) {
                return BigDecimal.ZERO
            }

        }
    }



    fun safeDivideInt(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        return if (target == null || other == null) {
            // divideToIntegralValue truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3. A
            // zero divisor is not caught here and throws ArithmeticException.
            BigDecimal.ZERO
        } else target.divideToIntegralValue(other)
    }

    @JvmStatic
    fun safeRem(target: BigDecimal?, other: BigDecimal?): BigDecimal {
        if (target == null || other == null) {
            L.e("b1 or b2 have null")
            return BigDecimal.ZERO
        }
        // The remainder takes the sign of the dividend: -7 rem 2 is -1.
        return target.remainder(other)
    }


    @JvmStatic
    fun lessThanZero(b1: BigDecimal?): Boolean {
        return b1 != null && b1 < BigDecimal.ZERO
    }

    @JvmStatic
    fun lessEqualZero(b1: BigDecimal?): Boolean {
        return b1 == null || (b1 <= BigDecimal.ZERO)
    }

    @JvmStatic
    fun moreThanZero(b1: BigDecimal?): Boolean {
        return b1 != null && b1 > BigDecimal.ZERO
    }

    @JvmStatic
    fun moreEqualZero(b1: BigDecimal?): Boolean {
        return b1 == null || b1 >= BigDecimal.ZERO
    }

    @JvmStatic
    fun equalZero(b1: BigDecimal?): Boolean {
        // compareTo ignores scale, so 0.00 counts as zero, where equals would not.
        return b1 == null || b1.compareTo(BigDecimal.ZERO) == 0
    }

    @JvmStatic
    fun equals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        // compareTo makes 2.0 and 2.00 equal; a null on either side, including both, gives false.
        return b1 != null && b2 != null && b1.compareTo(b2) == 0
    }

    @JvmStatic
    fun lessThan(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1 < b2
    }

    @JvmStatic
    fun lessThanEquals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1 <= b2
    }

    @JvmStatic
    fun moreThan(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1 > b2
    }

    @JvmStatic
    fun moreThanEquals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1 >= b2
    }
}
