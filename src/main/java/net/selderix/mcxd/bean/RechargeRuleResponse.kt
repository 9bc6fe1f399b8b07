/*
 * Response whose result wraps one RechargeAmountRule; because result is lateinit, reading it
 * before it is set throws.
 */
package net.selderix.mcxd.bean

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import net.selderix.mcxd.bean.response.Response

class RechargeRuleResponse : Response() {
    lateinit var result: DataWrapper<RechargeAmountRule>
}
