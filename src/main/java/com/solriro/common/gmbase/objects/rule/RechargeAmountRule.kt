/*
 * Holds one recharge tier as string fields plus two mutable Double fields; id defaults to "0" and
 * promotions to null when omitted.
 */
package com.solriro.common.gmbase.objects.rule

data class RechargeAmountRule(
    val ctime: String,
    val db_id: String,
    val dtime: String,
    val give_amount: String,//赠送
    var id: String? = "0",
    val limit_amount: String,
    val point: String,
    val promotions: Promotions? = null,
    val staff_id: String,
    val utime: String,
    var custom_amount: Double,
    var custom_point: Double
)
