/*
 * Callback contract through which the presenter delivers a recharge amount rule.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;

import net.selderix.mcxd.ui.module.base.BaseView;

interface MemberSystemCashView extends BaseView {
    void onGetRechargeAmountRule(RechargeAmountRule rule);
}
