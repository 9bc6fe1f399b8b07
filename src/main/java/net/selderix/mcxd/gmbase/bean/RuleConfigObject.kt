/*
 * Decodes the loaded "data" entry into one RuleConfig and exposes parts of it. Until setData runs
 * with non-null data, the getters return null, except getRechargeAmountRules, which returns an
 * empty list.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.common.gmbase.objects.rule.DocPrecision
import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.common.gmbase.objects.rule.RechargeRule
import com.solriro.common.gmbase.objects.rule.RuleConfig
import com.solriro.zennelia.common.utils.JsonUtils

class RuleConfigObject : GMBaseObject<RuleConfig>("rule_config_object") {

    var ruleConfig: RuleConfig? = null

    override fun translateData(json: String?) {
        // A null json keeps the previous ruleConfig.
        if (json != null) {
            ruleConfig = JsonUtils.fromJson(json, RuleConfig::class.java)
        }
    }

    fun getPrecisions(): DocPrecision? {
        return ruleConfig?.doc_precision
    }

    fun getRechargeAmountRules(): List<RechargeAmountRule> {

        return ruleConfig?.recharge_amount_rules ?: mutableListOf()
    }

    fun getRechargeRule(): RechargeRule? {

        return ruleConfig?.recharge_rule
    }
}
