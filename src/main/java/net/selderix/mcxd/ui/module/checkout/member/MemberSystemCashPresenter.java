/*
 * Fetches the recharge amount rule that applies to a given amount and hands it to the view. The
 * amount is sent as a plain decimal string, the reply is delivered through
 * RxUtils.applySchedulers, and only the rule inside the response's result is passed to
 * onGetRechargeAmountRule.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;

import java.math.BigDecimal;

import net.selderix.mcxd.bean.RechargeRuleResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class MemberSystemCashPresenter extends BaseHttpPresenter<MemberSystemCashView> {


    /**
     * toPlainString avoids exponent notation, so an amount such as 1E+3 is sent as "1000".
     */
    public void getRuleByAmount(BigDecimal amount) {
        Zennelia.rechargeService().getRuleByAmount(new Zennelia.ParamsBuilder()
                .put("amount", amount.toPlainString())
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<RechargeRuleResponse>(mView) {
                    @Override
                    public void onResponse(RechargeRuleResponse data) {
                        mView.onGetRechargeAmountRule(data.getResult().data);
                    }
                });
    }
}
