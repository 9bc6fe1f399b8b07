/*
 * Drives the checkout step of a sale. It turns the chosen payments and the waived amount ("free")
 * into request parameters, sends one of three order calls (a cash call, placing a new order, or
 * submitting an edited order) and routes each server result to a CashView callback. All three
 * calls share getPayData for the payment JSON and paySuccess for the success path, which clears
 * CashSession control flags, may add the waived amount to the cached OrderDetail total, and hands
 * the payments to Shopcart. State is shared through singletons: Shopcart for the current order and
 * customer, MMKVHelper for the cached OrderDetail, and CashSession for control overrides.
 * syncCustomer separately refreshes the cart's customer from the server.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.FlutterCashManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.EditOrderResponse;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;

import org.json.JSONArray;

/**
 * Every request here adds its Disposable to mSubscriptions from the base presenter and reports
 * back only through mView.
 */
public class CashPresenter extends BaseHttpPresenter<CashView> {

    /**
     * Builds the pos_payment parameter: a JSON array of the Pay entries whose price is not zero,
     * in their original order.
     */
    private String getPayData(List<Pay> pays) {
        List<Pay> tempList = new ArrayList<>();
        for (Pay pay : pays) {
            // compareTo is used rather than equals, so 0 and 0.00 both count as zero and are
            // dropped; negative amounts are kept.
            if (pay.price.compareTo(BigDecimal.ZERO) != 0) {
                tempList.add(pay);
            }
        }
        return new Gson().toJson(tempList);
    }

    /**
     * Common success path for all three order calls; from names the caller and decides whether the
     * cached total is adjusted.
     */
    private void paySuccess(String id, String number, List<Pay> pays, BigDecimal originFreePrice, String from) {
        CashSession.getInstance().setIgnorePlaceOrderControl(false);
        CashSession.getInstance().resetLocalControl();
        // Only a new order ("order.order") skips this step; the cash and edit-order paths add the
        // waived amount back onto the stored total.
        if (!"net.selderix.mcxd.order.order".equals(from)) {
            OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
            // safeAdd handles the sum; with a stored total of 95.00 and originFreePrice 5.00, the
            // saved total becomes 100.00.
            orderDetail.setTotalPrice(BigDecimalUtils.safeAdd(orderDetail.getTotalPrice(), originFreePrice));
            MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
        }
        Shopcart.getInstance().setPays(pays);
        mView.onPlaceOrderSuccess(id, number, from);
    }

    /**
     * 现金支付
     */
    public void modifyCash(List<Pay> pays, BigDecimal originFreePrice, String paymentSellerId) {
        Logger.json(JsonUtils.getGson().toJson(pays));
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        // Here the waived amount is formatted with the last flag false, while placeOrder and
        // rePlaceOrder pass true.
        builder.put("pos_payment", getPayData(pays))
                .put("free", PrecisionStrategyHelper.bigDecimalToString(originFreePrice, PrecisionAndStrategy.getPRICE(), false, false));
        if (!TextUtils.isEmpty(paymentSellerId)) {
            builder.put("payment_seller_id", paymentSellerId);
        }
        // Fixed edit-order parameters are merged last, so any key they share with the ones above
        // overwrites those values.
        builder.putAll(FlutterCashManager.getOrderEditFixedParams(true));
        Zennelia.Order().cash(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept with the presenter's other subscriptions so the request can be
                        // disposed together with them.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // The cash response carries no id or number, so both are read from the
                        // cached OrderDetail.
                        paySuccess(MMKVHelper.INSTANCE.getOrderDetail().getId(),
                                MMKVHelper.INSTANCE.getOrderDetail().getNumber(),
                                pays,
                                originFreePrice,
                                "net.selderix.mcxd.order.cash");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The callback's response field decides the outcome; when it is null
                        // nothing is reported from this method, and only the debt-limit code gets
                        // its own view call.
                        if (response != null) {
                            if (response.getCode() == Response.PLACE_ORDER_CUSTOMER_DEBT_LIMIT) {
                                mView.onPlaceOrderCustomerDebtLimit();
                            } else {
                                super.onFailed(code, message);
                            }
                        }
                    }
                });
    }


    /**
     * 下单
     */
    public void placeOrder(List<Pay> pays, BigDecimal originFreePrice, boolean payMore, boolean applyOnlineCoupon, boolean hasBindWechat, String paymentSellerId) {
        // Parameters are built inside Observable.create, so any exception here, such as a
        // JSONException from parsing the promotion list, reaches the subscriber as an error
        // instead of being thrown to the caller.
        Observable.<Tuple2<Zennelia.ParamsBuilder, Boolean>>create(e -> {
            Shopcart shopcart = Shopcart.getInstance();
            shopcart.current();
            final Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            if (!TextUtils.isEmpty(paymentSellerId)) {
                builder.put("payment_seller_id", paymentSellerId);
            }
            // pay_more is sent as the string "1" or "0".
            builder.put("pay_more", payMore ? "1" : "0");
            builder.put("free", PrecisionStrategyHelper.bigDecimalToString(originFreePrice, PrecisionAndStrategy.getPRICE(), false, true));
            // ignore_bind_check is added only when the current order has an advance id.
            if (!TextUtils.isEmpty(shopcart.current().getAdvance_id())) {
                builder.put("ignore_bind_check", hasBindWechat ? 1 : 0);
            }
            builder.put("pos_payment", getPayData(pays));
            // CashSession may add override parameters for order controls; paySuccess later clears
            // those flags after a successful order.
            CashSession.getInstance().appendIgnoreControl(builder);

            // The tuple holds a parameter map in _1 and a promotion-list JSON string in _2; both
            // are cast without checks.
            Tuple2 orderAddFixedParams = FlutterCashManager.getOrderAddFixedParams();
            builder.putAll((Map) orderAddFixedParams._1);
            String promotionList = (String) orderAddFixedParams._2;
            // Example: "[]" gives length 0 and false; "[{...}]" gives length 1 and true; an empty
            // or null string gives false without parsing.
            boolean isPromotionChange = !TextUtils.isEmpty(promotionList) && new JSONArray(promotionList).length() >= 1;
            // The stream emits the builder only in the true case; otherwise progress is hidden and
            // nothing is emitted or completed, so no request is sent.
            if (isPromotionChange) {
                e.onNext(new Tuple2<>(builder, Boolean.FALSE));
                e.onComplete();
            } else {
                mView.hideProgress();
            }
        }).concatMap(tuple -> {
            // A true flag emits a locally built PlaceOrderResponse with code ERR_LOCAL_PRICE_CHECK
            // and the localized unknown-price text instead of calling the server.
            if (tuple._2) {
                // Local error response, handled in onFailed
                return Observable.<PlaceOrderResponse>create(emitter -> {
                    emitter.onNext(PlaceOrderResponse.createPlaceOrderResponse(Response.ERR_LOCAL_PRICE_CHECK, ConstantKeyManager.getInstance().getKeyText(R.string.public_unKnow_price_error)));
                    emitter.onComplete();
                });
            }
            // concatMap keeps requests in emission order; this builds the final parameters and
            // posts the new order.
            return Zennelia.Order().add(tuple._1.build());
        }).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PlaceOrderResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PlaceOrderResponse response) {
                        (Shopcart.getInstance()).updateStock();

                        // A print error still counts as a placed order: the message is shown and
                        // the success steps below continue.
                        if (response.getCode() == Response.ERR_PRINT) {
                            mView.showErrorMessage(response.getMsg());
                        }

                        // onFinish is called before the cached order is updated and the success
                        // path runs.
                        onFinish();
                        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
                        // The QR code from the response is saved into the cached OrderDetail so
                        // later screens can read it.
                        orderDetail.setQr_cod(response.getQr_code());
                        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
                        // Passing "order.order" makes paySuccess leave the cached total unchanged.
                        paySuccess(response.getId(),
                                response.getNumber(),
                                pays,
                                originFreePrice,
                                "net.selderix.mcxd.order.order");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Each known error code maps to one view callback; nothing is shown when
                        // the callback holds no response.
                        if (response != null) {
                            switch (response.getCode()) {
                                case Response.ERR_LOCAL_PRICE_CHECK: {
                                    mView.onPriceCheckError(response);
                                    break;
                                }
                                case Response.ERR_PRICE_CHANGE: {
                                    mView.onErrorPriceChange(response.getErrorPriceChangeSkuList());
                                    break;
                                }
                                case Response.PLACE_ORDER_CUSTOMER_DEBT_LIMIT: {
                                    mView.onPlaceOrderCustomerDebtLimit();
                                    break;
                                }
                                case Response.PLACE_RETURN_CONTROL: {
                                    mView.onCheckReturnProductSuccess((ArrayList) response.getReturnSkuList());
                                    break;
                                }
                                // For this call the promotion SKUs are looked up from the
                                // response's not-existing SKU ids.
                                case Response.ERR_PROMOTION_PRICE_CHANGE:
                                    mView.onPromotionChange(SessionHelper.INSTANCE.getPromotionSkuList(response.getNotExistSkuIds()));
                                    break;
                                case Response.ERR_NOT_EXIST: {
                                    mView.onErrorNotExist(response);
                                    break;
                                }
                                case Response.PLACE_ORDER_CONTROL: {
                                    //下单风控
                                    mView.onPlaceOrderControl(response);
                                    break;
                                }
                                case Response.PLACE_ORDER_CONTROL_OVERDRAFT: {
                                    mView.onPlaceOrderControlOverdraft(response);
                                    break;
                                }
                                case Response.CART_GOOD_REPEAT: {
                                    mView.onCartGoodRepeat(response.getNotExistItemRefs());
                                    break;
                                }
                                case Response.ORDER_REPETITION:
                                    mView.onOrderRepetition(response.getMsg());
                                    break;
                                // Both below-price codes reuse one view method; the boolean is
                                // true for BELOW_PRICE_IN and false for BELOW_sell_PRICE_IN.
                                case Response.BELOW_PRICE_IN:
                                    mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), true);
                                    break;
                                case Response.BELOW_sell_PRICE_IN:
                                    mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), false);
                                    break;
                                case Response.PRE_SELL_NUM_MORE_THAN_PRE_BUY:
                                    mView.preSellNumMoreThanPreBuy(response.getPreSellNumMoreThanPreBuylList());
                                    break;
                                // The total-amount error is logged before the view handles the
                                // price difference.
                                case Response.GENERIC_ERROR:
                                    BuglyExceptionUtil.INSTANCE.totalAmountError();
                                    mView.onPriceDifferentChange(response);
                                    break;
                                // Unknown codes show the message directly rather than calling
                                // super.onFailed as the cash call does.
                                default: {
                                    mView.showErrorMessage(message);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 补单订单
     */
    public void rePlaceOrder(List<Pay> pays, BigDecimal originFreePrice, String paymentSellerId, boolean hasBindWeCat) {
        // Builds the edit-order parameters and always emits exactly one builder, so one edit
        // request is sent per call.
        Observable.<Zennelia.ParamsBuilder>create(e -> {
            final Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            if (!TextUtils.isEmpty(paymentSellerId)) {
                builder.put("payment_seller_id", paymentSellerId);
            }
            builder.put("free", PrecisionStrategyHelper.bigDecimalToString(originFreePrice, PrecisionAndStrategy.getPRICE(), false, true));
            builder.put("pos_payment", getPayData(pays));
            // due_price is the cart's final total minus the waived amount, for example 100.00 -
            // 5.00 = 95.00, formatted with the price precision.
            builder.put("due_price", PrecisionStrategyHelper.bigDecimalToString(
                    BigDecimalUtils.safeSubtract((Shopcart.getInstance()).getTotalPriceFinal(), originFreePrice),
                    PrecisionAndStrategy.getPRICE(), false, true));
            CashSession.getInstance().appendIgnoreControl(builder);
            if (!TextUtils.isEmpty(Shopcart.getInstance().current().getAdvance_id())) {
                builder.put("ignore_bind_check", hasBindWeCat ? 1 : 0);
            }
            // Passing false here, where modifyCash passes true, selects a different set of fixed
            // edit parameters.
            builder.putAll(FlutterCashManager.getOrderEditFixedParams(false));
            e.onNext(builder);
            e.onComplete();
        }).concatMap(paramsBuilder -> Zennelia.Order().edit(paramsBuilder.build())).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<EditOrderResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(EditOrderResponse response) {
                        // The edit response is not used for ids; the edit id and number come from
                        // the cart's current order, and "order.editOrder" makes paySuccess add the
                        // waived amount to the cached total.
                        Order order = Shopcart.getInstance().current();
                        paySuccess(order.getEdit_id(),
                                order.getEdit_number(),
                                pays, originFreePrice,
                                "net.selderix.mcxd.order.editOrder");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (response != null) {
                            switch (response.getCode()) {
                                case Response.PLACE_ORDER_CONTROL: {
                                    // With a non-empty control list the view gets that list and
                                    // handling ends here.
                                    if (response.getPlaceOrderControlList() != null && response.getPlaceOrderControlList().size() > 0) {
                                        // 下单风控
                                        mView.placeOrderFailed(response.getPlaceOrderControlList());
                                        return;
                                    }
                                }
                                // falls through to the sale price check
                                case Response.BELOW_PRICE_IN: {
                                    // Reached for BELOW_PRICE_IN and for an empty
                                    // PLACE_ORDER_CONTROL list; if the below-price list is also
                                    // null or empty, nothing is shown.
                                    if (response.getBelowPriceInSkuList() != null && response.getBelowPriceInSkuList().size() > 0) {
                                        // 售价管控
                                        mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), true);
                                    }
                                    break;
                                }
                                case Response.PRE_SELL_NUM_MORE_THAN_PRE_BUY:
                                    mView.preSellNumMoreThanPreBuy(response.getPreSellNumMoreThanPreBuylList());
                                    break;
                                // Unlike placeOrder, the promotion SKUs are looked up from
                                // response.getList().
                                case Response.ERR_PROMOTION_PRICE_CHANGE:
                                    mView.onPromotionChange(SessionHelper.INSTANCE.getPromotionSkuList(response.getList()));
                                    break;
                                case Response.PLACE_ORDER_CUSTOMER_DEBT_LIMIT:
                                    mView.onPlaceOrderCustomerDebtLimit();
                                    break;
                                case Response.ERR_PRICE_CHANGE: {
                                    mView.onErrorPriceChange(response.getErrorPriceChangeSkuList());
                                    break;
                                }
                                case Response.PLACE_RETURN_CONTROL: {
                                    mView.onCheckReturnProductSuccess((ArrayList) response.getReturnSkuList());
                                    break;
                                }
                                // Here the total-amount error is logged and then handled by the
                                // base callback, not by onPriceDifferentChange.
                                case Response.GENERIC_ERROR:
                                    BuglyExceptionUtil.INSTANCE.totalAmountError();
                                    super.onFailed(code, message);
                                    break;
                                // 售价管控-售价低于进价拦截
                                case Response.BELOW_sell_PRICE_IN: {
                                    if (response.getBelowPriceInSkuList() != null && response.getBelowPriceInSkuList().size() > 0) {
                                        mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), false);
                                    }
                                    break;
                                }
                                // A print failure on an edit shows a fixed localized message
                                // instead of the server text.
                                case Response.ERR_PRINT:
                                    mView.showErrorMessage(ConstantKeyManager.getInstance().getKeyText(R.string.public_print_failed));
                                    break;
                                // Any other code falls back to the base callback's default
                                // handling.
                                default: {
                                    super.onFailed(code, message);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    public void syncCustomer(final Customer customer, final boolean isNewPermissions) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        // Uses the given customer's id, or the cart's current customer when customer is null;
        // longValue unboxes, so both paths need a non-null id.
        builder.put("id", String.valueOf(customer == null ? Shopcart.getInstance().customer().getId().longValue() : customer.getId().longValue()));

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
                        // Only a successful response with a customer updates the cart and the
                        // view; any other response is ignored here.
                        if (response.isSuccess() && response.customer != null) {
                            Shopcart.getInstance().updateCustomer(response.customer);
                            mView.syncCustomer(response.customer, isNewPermissions);
                        }
                    }
                });
    }
}
