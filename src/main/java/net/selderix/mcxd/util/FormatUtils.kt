/*
 * Turns discount factors and price ranges into display text. Discounts are fractions where 1 means
 * no discount and 0 a zero discount; foreign locales show the share taken off as a percentage,
 * others show the factor times ten, and negative values show their magnitude as a percent.
 * Localized strings come from the App context, and numbers pass through PrecisionStrategyHelper,
 * NumberFormatUtils and trimZero.
 */
package net.selderix.mcxd.util

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.NumberFormatUtils

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper

object FormatUtils {
    /**
     * 获取折扣范围显示
     *
     * @param range 折扣范围
     * @return 折扣范围文字
     */
    @JvmStatic
    fun getDiscountRange(range: Tuple2<BigDecimal, BigDecimal>): String {
        val discountRangeStr: String
        // Reference equality or BigDecimalUtils.equals marks a single-value range; a single value
        // of 1 reads as no discount, any other is titled by Shopcart.
        discountRangeStr = if (range._1 == range._2 || BigDecimalUtils.equals(range._1, range._2)) {
            if (BigDecimalUtils.equals(BigDecimal.ONE, range._1)) {
                App.getContext().getString(R.string.order_noDiscount)
            } else {
                Shopcart.getInstance().getDiscountTitle(range._1)
            }
        } else {
            Shopcart.getInstance().getDiscountTitle(range)
        }
        return discountRangeStr
    }

    /**
     * 获取折扣显示
     *
     * @param discount 折扣
     * @return 折扣文字
     */
    @JvmStatic
    fun getDiscountTitleHasDesc(discount: BigDecimal?, isNeedUnit: Boolean, isMcDiscountDesNegate: Boolean): String {
        if (discount == null) {
            return if (isNeedUnit) App.getContext().getString(R.string.order_noDiscount) else ""
        }
        // compareTo ignores scale, so 1.00 matches here just as 1 does.
        if (discount.compareTo(BigDecimal.ONE) == 0) {
            return if (isNeedUnit) App.getContext().getString(R.string.order_noDiscount) else ""
        }
        if (discount.compareTo(BigDecimal.ZERO) == 0) {
            return if (isNeedUnit) App.getContext().getString(R.string.zero_discount) else ""
        }
        var discountCh: String
        if (App.isForeign()) {
            val discountZk: String
            discountZk = if (discount.compareTo(BigDecimal.ZERO) > 0) {
                // e.g. 0.85 gives (1 − 0.85) × 100 = 15, or −15 when isMcDiscountDesNegate is set.
                trimZero(NumberFormatUtils.format(
                        (if (isMcDiscountDesNegate) BigDecimal.ONE.subtract(discount).negate() else
                            BigDecimal.ONE.subtract(discount)).multiply(BigDecimal.valueOf(100))
                ))
            } else {
                trimZero(NumberFormatUtils.format(discount.negate().multiply(BigDecimal.valueOf(100))))
            }
            discountCh = if (isNeedUnit) "$discountZk%" else discountZk
            // Drops every comma from the formatted text, so 1,500% becomes 1500%.
            discountCh = discountCh.replace(",".toRegex(), "")
        } else {
            if (discount.compareTo(BigDecimal.ZERO) > 0) {
                // e.g. 0.85 × 10 = 8.5, which is formatted, trimmed of trailing zeros and followed
                // by order_percent when a unit is wanted.
                discountCh = Util.trimZero(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeMultiply(discount,
                        BigDecimal.TEN), PrecisionAndStrategy(1, 15), true, true))
                if (isNeedUnit) discountCh += App.getContext().getString(R.string.order_percent)
            } else {
                // Negative factors show their magnitude as a percent: −0.1 gives 10.
                discountCh = trimZero(NumberFormatUtils.format(discount.negate().multiply(BigDecimal.valueOf(100))))
                if (isNeedUnit) discountCh += "%"
            }
        }
        return discountCh
    }

    /**
     * 获取价格范围显示
     *
     * @param range 价格范围
     * @return 价格范围文字
     */
    @JvmStatic
    fun getPriceRange(range: Tuple2<BigDecimal?, BigDecimal?>): String {
        val priceRangeStr: String
        // Equal ends print one price; otherwise both formatted ends are joined as low~high.
        priceRangeStr = if (BigDecimalUtils.equals(range._1, range._2)) {
            PrecisionStrategyHelper.bigDecimalToString(range._1, PrecisionAndStrategy.PRICE_GOODS)
        } else {
            PrecisionStrategyHelper.bigDecimalToString(range._1, PrecisionAndStrategy.PRICE_GOODS) + "~" + PrecisionStrategyHelper.bigDecimalToString(range._2, PrecisionAndStrategy.PRICE_GOODS)
        }
        return priceRangeStr
    }

    /**
     * 去掉小数点后多余的0
     *
     * @param numStr 数字字符串
     * @return 去掉多余0后的字符串
     */
    fun trimZero(numStr: String): String {
        var numStr = numStr
        // 只有带小数点时才去掉末尾的0
        if (numStr.contains(".")) {
            // 去掉末尾的0
            numStr = numStr.replace("0+$".toRegex(), "")
            // 把小数点也去掉
            if (numStr.endsWith(".")) {
                numStr = numStr.substring(0, numStr.length - 1)
            }
        }
        return numStr
    }
}
