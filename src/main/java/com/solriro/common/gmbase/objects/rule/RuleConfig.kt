/*
 * Bundles document precision, one recharge rule and the recharge amount tiers together.
 */
package com.solriro.common.gmbase.objects.rule

data class RuleConfig (
    val doc_precision: DocPrecision,
    val recharge_rule: RechargeRule,
    val recharge_amount_rules: List<RechargeAmountRule>
)
