/*
 * Describes one promotion activity and turns its rule values into display text. getDes picks its
 * two values from max_rule, or from the first entry of rules when max_rule is empty. It then uses
 * issue_type and discount_type to choose a language template and number formats, and fills the
 * template with those two values. priceString shows the sale price as a negative amount, and
 * isSelect reports whether any goods ids are attached.
 */
package net.selderix.mcxd.bean.response

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.common.utils.BigDecimalUtils
import java.math.BigDecimal
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.util.Util

data class PromotionActivity(
    val activity_sale_price: Double,
    val discount_price: Double,
    val discount_type: String,
    val goods_ids: List<String>,
    val goods_list: List<Any>,
    val issue_type: String,
    val max_rule: List<String>,
    val name: String,
    val promotion_id: String,
    val rule_type: String,
    val rules: List<List<String>>
) {
    /**
     * The price is negated before formatting, so an activity_sale_price of 12.5 is shown as the
     * PRICE-formatted form of -12.5.
     */
    val priceString: String
        get() = PrecisionStrategyHelper.bigDecimalToString(BigDecimal(activity_sale_price).negate(), PrecisionAndStrategy.PRICE)

    /**
     * Builds the rule text from the first two values of the chosen rule; the result is an empty
     * string for issue types other than 5, 6 and 7.
     */
    fun getDes(): String {
        val temp = ArrayList<String>()
        // max_rule takes priority; when it is empty, rules must hold at least one entry or
        // rules[0] throws.
        if (max_rule.isNotEmpty()) {
            temp.addAll(max_rule)
        } else {
            temp.addAll(rules[0])
        }

        // Each branch reads temp[0] and temp[1], so the chosen rule needs at least two numeric
        // strings for BigDecimal to parse.
        return when (issue_type) {
            "5" -> {
                // discount_type must parse as an integer; 1 means an amount off, and any other
                // value is handled as a rate.
                if (1 == discount_type.toInt()) {
                    //满减
                    String.format(
                        LanguageManager.getString("full_minus_template"),
                        PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.PRICE),
                        PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[1]), PrecisionAndStrategy.PRICE))
                } else {
                    // The rate is shown as a percentage: 0.8 times 100 gives 80.0, which goes
                    // through Util.subZeroAndDot, and "%" is appended after the whole formatted
                    // string.
                    if (AppTypeUtils.isForeign()) {
                        String.format(
                            LanguageManager.getString("full_minus_template"),
                            PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.PRICE),
                            Util.subZeroAndDot(BigDecimalUtils.safeMultiply(BigDecimal(temp[1]), BigDecimal.valueOf(100)).toString()))+"%"
                    } else {
                        // The rate is shown as one minus the rate, times ten: for 0.8, 1 minus 0.8
                        // is 0.2, and times ten gives 2.0 before Util.subZeroAndDot.
                        String.format(
                            LanguageManager.getString("full_discount_template"),
                            PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.PRICE),
                            Util.subZeroAndDot(BigDecimalUtils.safeSubtract(BigDecimal.ONE, BigDecimal(temp[1])).multiply(BigDecimal.TEN).toString()))
                    }
                }
            }

            "6" -> {
                // Issue type 6 formats its first value as a QUANTITY threshold instead of a PRICE.
                if (1 == discount_type.toInt()) {
                    //数量门槛-减钱
                    String.format(
                        LanguageManager.getString("quantity_threshold_minus_currency_template"),
                        PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.QUANTITY),
                        PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[1]), PrecisionAndStrategy.PRICE))
                } else {
                    //数量门槛-折扣
                    if (AppTypeUtils.isForeign()) {
                        String.format(
                            LanguageManager.getString("quantity_threshold_percentage_template_en"),
                            PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.QUANTITY),
                            Util.subZeroAndDot(BigDecimalUtils.safeMultiply(BigDecimal(temp[1]), BigDecimal.valueOf(100)).toString()))+"%"
                    } else {
                        String.format(
                            LanguageManager.getString("quantity_threshold_percentage_template_zh"),
                            PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.QUANTITY),
                            Util.subZeroAndDot(BigDecimalUtils.safeSubtract(BigDecimal.ONE, BigDecimal(temp[1])).multiply(BigDecimal.TEN).toString()))
                    }
                }
            }

            "7" -> String.format(
                //满%s，任选%s件
                LanguageManager.getString("amount_threshold_any_pick_template"),
                PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[0]), PrecisionAndStrategy.PRICE),
                PrecisionStrategyHelper.bigDecimalToString(BigDecimal(temp[1]), PrecisionAndStrategy.QUANTITY))

            else -> ""
        }
    }

    /**
     * True when at least one goods id is attached.
     */
    val isSelect: Boolean
        get() = goods_ids.isNotEmpty()
}
