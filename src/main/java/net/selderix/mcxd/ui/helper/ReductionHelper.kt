/*
 * Decides whether the shop's full-reduction promotion applies to an order and works out which tier
 * a total reaches, reading the tiers from MMKVHelper.getFullReduction(). openFullReduction is the
 * gate that both other methods call first. It needs plugin status 253 on, a default-or-retail
 * order not in edit, an available reduction result and the configured shop id in its shop list.
 * calculationReduction returns the matched rule, while getCartReductionText walks the tiers in
 * stored order to build the cart's amount and hint text.
 */
package net.selderix.mcxd.ui.helper

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.ReductionRule
import net.selderix.mcxd.bean.response.ReductionType
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.Util

object ReductionHelper {
    /**
     * 计算符合条件的满减规则
     */
    fun calculationReduction(orderForIntegral: Order?, totalPrice: BigDecimal): ReductionRule? {
        // rule is overwritten by each qualifying tier, so the result is the last rule in list
        // order whose fullPrice is at most totalPrice; with thresholds 100 then 200, a total of
        // 150 gives the 100 rule and 250 gives the 200 rule.
        var rule: ReductionRule? = null
        if (openFullReduction(orderForIntegral)) {
            val shopRules = MMKVHelper.getFullReduction().shopRules
            shopRules?.forEach {
                if (BigDecimalUtils.moreThanEquals(totalPrice, BigDecimalUtils.stringToBigdecimal(it.fullPrice))) {
                    rule = it
                }
            }
        }
        return rule
    }

    /**
     * 获取购物车页的满减满折文案
     */
    fun getCartReductionText(totalPrice: BigDecimal): Tuple2<String, String> {
        // deMoney and deMoneyStandard trail one step behind the loop: before rule i is checked
        // they hold the reduction and threshold of rule i-1, or zero before the first rule.
        var deMoneyStandard = BigDecimal(0)
        var deMoney = BigDecimal(0)
        var result = ""
        if (openFullReduction(Shopcart.getInstance().current())) {
            val shopRules = MMKVHelper.getFullReduction().shopRules
            if (!shopRules.isNullOrEmpty()) {
                for (i in shopRules.indices) {
                    val shopRule = shopRules[i]
                    val freeStandard = BigDecimalUtils.stringToBigdecimal(shopRule.fullPrice)
                    // The first tier still out of reach ends the walk, with s1 the reduction
                    // already earned, s2 the shortfall and s3 the next tier's value; with tiers
                    // 100 and 200 and a total of 150, tier 200 stops it with s2 = 50 and s1 taken
                    // from tier 100's getReductionValue(150).
                    if (BigDecimalUtils.moreThan(freeStandard, totalPrice)) { // 未满足阶梯优惠
                        result = if (ReductionType.PRICE == shopRule.reductionType) {
                            val reductionText = LanguageManager.getString("order_promotion_full_reduced_tips1").replace("s1", Util.subZeroAndDot(deMoney.toString()))
                                    .replace("s2", Util.subZeroAndDot(freeStandard.subtract(totalPrice).toString()))
                                    .replace("s3", Util.subZeroAndDot(shopRule.subValue.toString()))
                            reductionText
                        } else { // 折扣
                            if (AppTypeUtils.isForeign()) {
                                val reductionText = LanguageManager.getString("order_promotion_full_reduced_percent_tips1")
                                        .replace("s1", Util.subZeroAndDot(deMoney.toString()))
                                        .replace("s2", Util.subZeroAndDot(freeStandard.subtract(totalPrice).toString()))
                                        .replace("s3", Util.subZeroAndDot(shopRule.percentText))
                                reductionText
                            } else {
                                val reductionText = LanguageManager.getString("order_promotion_full_reduced_zhe_tips1")
                                        .replace("s1", Util.subZeroAndDot(deMoney.toString()))
                                        .replace("s2", Util.subZeroAndDot(freeStandard.subtract(totalPrice).toString()))
                                        .replace("s3", Util.subZeroAndDot(shopRule.discountText))
                                reductionText
                            }
                        }
                        return Tuple2.create(PrecisionStrategyHelper.bigDecimalToString(deMoney, PrecisionAndStrategy.PRICE, true), result)
                    }
                    // Reached only when totalPrice meets this tier, so the earned reduction moves
                    // up to it.
                    deMoney = shopRule.getReductionValue(totalPrice)
                    deMoneyStandard = freeStandard
                }
                // 已达到优惠顶点
                val lastRule = shopRules[shopRules.size - 1]
                result = if (lastRule.reductionType === ReductionType.PRICE) {
                    String.format(LanguageManager.getString("full_minus_template"), Util.subZeroAndDot(deMoneyStandard.toString()), Util.subZeroAndDot(deMoney.toString()))
                } else {
                    // 折扣
                    if (AppTypeUtils.isForeign()) {
                        String.format(LanguageManager.getString("full_minus_template"), Util.subZeroAndDot(deMoneyStandard.toString()), Util.subZeroAndDot(lastRule.percentText))
                    } else {
                        String.format(LanguageManager.getString("full_discount_template"), Util.subZeroAndDot(deMoneyStandard.toString()), Util.subZeroAndDot(lastRule.discountText))
                    }
                }
                return Tuple2.create(PrecisionStrategyHelper.bigDecimalToString(deMoney, PrecisionAndStrategy.PRICE, true), result)
            }
        }
        // Reached when the reduction is off or there are no tiers, returning a zero amount and the
        // result as initialised.
        return Tuple2.create(PrecisionStrategyHelper.bigDecimalToString(deMoney, PrecisionAndStrategy.PRICE, true), Util.subZeroAndDot(result))
    }

    /**
     * 是否开启满减有效(店铺是否开启)
     */
    fun openFullReduction(orderForIntegral: Order? = null): Boolean {
        // A null argument falls back to the shopping cart's current order.
        val order = orderForIntegral ?: Shopcart.getInstance().current()
        if (!DataManager.getInstance().getPluginStatus(253)) { //没有插件不进行处理
            return false
        }
        if (!order?.isDefaultOrRetailOrder!!) {
            return false
        }
        if (order.inEdit()) { // 编辑时没有满减
            return false
        }
        val reductionResult = MMKVHelper.getFullReduction()
        if (!reductionResult.isAvailable) {
            return false
        }
        val fullShopList = reductionResult.fullShops
        // Each element is cast to Number and compared as a Long against the configured shop id,
        // and a null or empty list yields false.
        if (fullShopList != null && fullShopList.size != 0) {
            val shopListIterator: Iterator<*> = fullShopList.iterator()
            while (shopListIterator.hasNext()) {
                val shopId = shopListIterator.next() as Number
                if (shopId.toLong() == DataManager.getInstance().config.shopId) {
                    return true
                }
            }
        }
        return false
    }
}
