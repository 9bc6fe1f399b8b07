/*
 * Sends checkout requests for the current cart customer and reports the results to a CheckoutView.
 * syncCustomer refreshes the cart's customer from the server. batchPayments posts the payment rows
 * with tag, remark, an optional seller and the recharge rule held in CheckoutSession, and
 * getPayData turns the rows into the JSON it sends. Both requests go through
 * RxUtils.applySchedulers and add their Disposable to mSubscriptions before the base callback sees
 * it.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.text.TextUtils;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;
import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.response.CashOrderResponse;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.gson.GsonUtils;

public class CheckoutPresenter extends BaseHttpPresenter<CheckoutView> {


  public void syncCustomer() {
    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
    // The cart must already hold a customer with an id, which is sent as a decimal string.
    builder.put("id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
    Logger.json(JsonUtils.getGson().toJson(builder));
    Zennelia.Customer().getCustomer(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<CustomerResponse>(mView) {
          @Override
          public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          @Override
          public void onResponse(CustomerResponse response) {

            // A failed or empty reply leaves the cart as it was, and the view is not told.
            if (!response.isSuccess() || response.customer == null) {
              return;
            }
            Shopcart.getInstance().updateCustomer(response.customer);
            mView.onSyncCustomerSuccess();
          }
        });
  }

  /**
   * id is sent as client_id, flowStaff as tag and flowRemark as remark.
   */
  public void batchPayments(List<Pay> pays, long id, String flowStaff, String flowRemark, String paymentSellerId) {

    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
    builder.put("client_id", String.valueOf(id));
    builder.put("pos_payment", getPayData(pays));
    builder.put("tag", flowStaff);
    builder.put("remark", flowRemark);
    if (!TextUtils.isEmpty(paymentSellerId)) {
      builder.put("payment_seller_id", paymentSellerId);
    }

    CheckoutSession session = CheckoutSession.getInstance();
    RechargeAmountRule rule = session.getRechargeAmountRule();
    if (rule != null) {
      // Selected recharge rule; each give option is sent as "1" (give) or "0" (don't give)
      Map<String, String> rechargeRuleParams = new HashMap<>();
      rechargeRuleParams.put("rule_id", rule.getId());
      rechargeRuleParams.put("give_amount", session.isUserGiveMoney() ? "1" : "0");
      rechargeRuleParams.put("give_point", session.isUserGivePoint() ? "1" : "0");
      rechargeRuleParams.put("give_promotion", session.isUserGivePromotion() ? "1" : "0");
      // The rule map goes out as one JSON string, e.g. rule_id 7, give_amount 1, give_point 0,
      // give_promotion 1, with keys in HashMap order.
      builder.put("recharge_amount", GsonUtils.getInstance().beanToJson(rechargeRuleParams));
    }
    Zennelia.Order().cashOrder(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<CashOrderResponse>(mView) {
          @Override
          public void onSubscribe(Disposable disposable) {
            mSubscriptions.add(disposable);
            super.onSubscribe(disposable);
          }

          @Override
          public void onFailed(int errorCode, String msg) {
            // Without a stored response the failure is dropped silently. A debt-limit code gets
            // its own view callback, and every other code falls back to the default handling.
            if (response == null) {
              return;
            }
            if (response.getCode() == Response.PLACE_ORDER_CUSTOMER_DEBT_LIMIT) {
              mView.onPlaceOrderCustomerDebtLimit();
            } else {
              super.onFailed(errorCode, msg);
            }
          }

          @Override
          public void onResponse(CashOrderResponse response) {
            // 存入Shopcart
            Shopcart.getInstance().setPays(pays);
            // pays is stored in the cart before success is checked, so it is kept even when the
            // server rejects the order. On success, onFinish runs before the view receives the
            // document id.
            if (response.isSuccess()) {
              onFinish();
              mView.onSuccess(response.getDoc_id());
            } else {
              mView.showErrorMessage(response.getMsg());
            }
          }
        });
  }


  public String getPayData(List<Pay> pays) {

    List<Pay> payList = new ArrayList<>();

    for (Pay pay : pays) {
      // compareTo ignores scale, so rows priced 0 or 0.00 are both left out. For example, cash 50,
      // card 0.00 and to-zero 0 serialize to a one-element array holding cash.
      if (pay.price.compareTo(BigDecimal.ZERO) != 0) {
        payList.add(pay);
      }
    }
    return JsonUtils.getGson().toJson(payList);
  }

}
