/*
 * Checks the current cart order with the server before it is placed, then reports the outcome to a
 * PlaceOrderControlView. checkOrderData skips the server when the cart is empty, or when prices
 * are being adjusted while roam status is on. Otherwise it resolves the shop and warehouse ids and
 * builds the request parameters inside an Observable. It sends them through
 * Zennelia.Order().checkOrderData and applies any returned price, attribute or weight changes to
 * Shopcart. A final callback routes each response code to a view method. Each run clears
 * mSubscriptions and adds its own subscription to it, so only the latest check is tracked there.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.solriro.zennelia.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.bean.response.NewPlaceOrderControlResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.pay.cash.CashSession;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.gson.GsonUtils;

public class PlaceOrderControlPresenter extends BaseHttpPresenter<PlaceOrderControlView> {

    /**
     * The view is attached once here, and every result of checkOrderData is reported to it.
     */
    public PlaceOrderControlPresenter(PlaceOrderControlView view) {
        attach(view);
    }

    /**
     * Passes priceChangedIgnore as false, so a promotion price change is only shown to the view
     * and does not go on to placeOrderSuccess.
     */
    public void checkOrderData(boolean priceChangedAdjust, boolean fromCart) {
        checkOrderData(false, priceChangedAdjust, fromCart);
    }

    /**
     * priceChangedAdjust asks the server for the "sku_price" check only and applies the returned
     * prices and attributes to the cart. priceChangedIgnore lets a promotion price change still
     * end in placeOrderSuccess(true). fromCart is handed through to placeOrderSuccess.
     */
    @SuppressLint("CheckResult")
    public void checkOrderData(boolean priceChangedIgnore, boolean priceChangedAdjust, boolean fromCart) {
        L.e("checkOrderData checkAttribute: " + priceChangedIgnore + " checkPrice " + priceChangedAdjust + " isCart " + fromCart);
        // An empty cart has nothing to check, so the else branch at the end reports success at
        // once.
        if (!Shopcart.getInstance().isEmpty()) {
            // On this path no request is made, and progress is neither shown nor hidden.
            if (priceChangedAdjust && MMKVHelper.INSTANCE.getRoamStatus()) {
                // 不拉取商品, 使用本地数据直接下单.
                mView.placeOrderSuccess(fromCart);
            } else {
                // Drops the subscriptions of any earlier check before this one adds its own in
                // onSubscribe.
                mSubscriptions.clear();
                final Order order = Shopcart.getInstance().current();
                // 如果订单店铺id为空, 或0, 则使用当前门店
                final boolean useDefault = order.getShop_id() == null || order.getShop_id() == 0;
                // Example: shop_id 0 takes both shop and warehouse from the config, while shop_id
                // 5 keeps 5 and looks up its warehouse with getWareHouseIdByShop(5).
                final long shopId = useDefault ? DataManager.getInstance().getConfig().getShopId() : order.getShop_id();
                long wareHouseId;
                // If the warehouse lookup throws, the user is shown the sync prompt and no request
                // is sent.
                try {
                    wareHouseId = useDefault ? DataManager.getInstance().getConfig().getWarehouseId() : Shopcart.getInstance().getWareHouseIdByShop(shopId);
                } catch (Exception e) {
                    mView.hideProgress();
                    mView.showErrorMessage(ConstantKeyManager.getInstance().getKeyText(R.string.public_to_sync));
                    return;
                }

                // The emitter sends exactly one builder and completes, so the concatMap below
                // issues a single request.
                Observable.create((ObservableOnSubscribe<Zennelia.ParamsBuilder>) emitter -> {
                    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
                    builder.put("warehouse_id", String.valueOf(wareHouseId));
                    builder.put("real_shop_id", String.valueOf(shopId));
                    // shop_id is always the configured store, while real_shop_id is the resolved
                    // shopId. The two differ only when the order carries its own non-zero shop id.
                    builder.put("shop_id", String.valueOf(DataManager.getInstance().getConfig().getShopId()));
                    final int orderType = order.getType();
                    // A retail order is sent as type "1" with retail_type "1" whatever getType()
                    // returns, but orderType still drives the mode switch below.
                    if (order.isRetailOrder()) {
                        builder.put("retail_type", "1");
                        builder.put("type", "1");
                    } else {
                        builder.put("type", String.valueOf(orderType));
                    }
                    builder.put("client_id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
                    builder.put("client_add_id", Shopcart.getInstance().customer().getAdd_id());
                    String shipping_name = order.getShipping_name();
                    Double shipping_price = order.getShipping_price();
                    // A missing shipping price goes out as "0.0", and a null or empty shipping
                    // name goes out as an empty string.
                    if (shipping_price == null) {
                        shipping_price = 0.0;
                    }
                    builder.put("shipping_name", TextUtils.isEmpty(shipping_name) ? "" : shipping_name);
                    builder.put("shipping_price", String.valueOf(shipping_price));
                    builder.put("sale", OrderUtils.getOrderDiscount(order));
                    Long seller_id = order.getSeller_id();
                    // seller_id is sent only when the order has one and the seller feature is
                    // shown.
                    if (seller_id != null && EnableCenter.isShowSeller())
                        builder.put("seller_id", String.valueOf(seller_id));
                    String remark = order.getRemark();
                    if (!TextUtils.isEmpty(remark))
                        builder.put("remark", remark);

                    // mode lists the server-side checks to run. With priceChangedAdjust it holds
                    // only "sku_price" and skips the weight check. Otherwise type 1 or 20 adds
                    // four checks, type 6 adds over_pre_sell only for an enabled pre-sale, type 7
                    // adds over_sell, and any other type adds none. Example: a non-inventory type
                    // 7 order with plugin 217 on sends ["over_sell","goods_weight"].
                    List<String> mode = new ArrayList<>();
                    if (priceChangedAdjust) {
                        mode.add("sku_price");
                    } else {
                        switch (orderType) {
                            case 1:
                            case 20:
                                mode.add("over_sell");
                                mode.add("over_return");
                                mode.add("price_below_price_in");
                                mode.add("price_below_price_sell_min");
                                break;
                            case 6:
                                if (Shopcart.getInstance().isPreSale() && EnableCenter.isNeedCheckPreSellOrderNum()) {
                                    mode.add("over_pre_sell");
                                }
                                break;
                            case 7:
                                mode.add("over_sell");
                                break;
                        }
                        // 217: 商品重量插件
                        if (!order.isInventoryOrder() && DataManager.getInstance().getPluginStatus(217))
                            mode.add("goods_weight");
                    }
                    builder.put("mode", JsonUtils.getInstance().listToJson(mode));
                    // The full cart payload is read here but added last, after the cash session's
                    // parameters.
                    String allData = Shopcart.getInstance().getAllData(true, priceChangedAdjust).getMessage();
                    // The coupon ids are sent only when the order's promotion coupon list is
                    // non-empty.
                    if (!order.getOrderSet().getPromotionCouponList().isEmpty()) {
                        builder.put("promotion_coupon_ids", GsonUtils.getInstance().beanToJson(order.getOrderSet().getCouponIdList()));
                    }
                    // The reduction promotion applies only to default or retail orders and is sent
                    // as a one-element JSON list.
                    if (order.isDefaultOrRetailOrder() && order.getOrderSet().getReductionInfo() != null) {
                        List<String> promotionIds = new ArrayList<>();
                        promotionIds.add(order.getOrderSet().getReductionInfo().getId());
                        builder.put("promotion_ids", JsonUtils.getInstance().objectToJson(promotionIds));
                    }
                    if (AppTypeUtils.isForeign()) {
                        // Foreign builds only: tax enabled gives is_vat "1", and tax disabled
                        // gives "0".
                        boolean showVat = !Shopcart.getInstance().getOrderTaxEnable();
                        builder.put("is_vat", showVat ? "0" : "1");
                    }
                    if (EnableCenter.INSTANCE.isSupportUserPoint()) {
                        //传积分信息给后端
                        if (Shopcart.getInstance().getSubtractMemberPoint() != 0) {
                            builder.put("point", Shopcart.getInstance().getSubtractMemberPoint());
                            builder.put("point_sale", Shopcart.getInstance().getSubtraceMemberPointPrice().toPlainString());
                        }
                    }
                    String adv_id = order.getAdvance_id();
                    if (!TextUtils.isEmpty(adv_id)) {
                        builder.put("reserve_id", adv_id);
                    }
                    // Lets the cash session add its own parameters to the same builder before the
                    // order payload goes in.
                    CashSession.getInstance().appendIgnoreControl(builder);
                    builder.put("order", allData);
                    if (order.inEdit()) {
                        // 修改单据时带上单据id
                        builder.put("doc_id", order.getId().longValue());
                    }
                    emitter.onNext(builder);
                    emitter.onComplete();
                })
                        .concatMap((Function<Zennelia.ParamsBuilder, ObservableSource<NewPlaceOrderControlResponse>>) builder -> Zennelia.Order().checkOrderData(builder.build()))
                        .flatMap(new Function<NewPlaceOrderControlResponse, ObservableSource<NewPlaceOrderControlResponse>>() {
                            @Override
                            public ObservableSource<NewPlaceOrderControlResponse> apply(NewPlaceOrderControlResponse response) throws Exception {

                                // On success with price adjustment and a non-empty attribute map,
                                // the cart takes the new prices. If any promotion SKUs changed,
                                // the response is marked ERR_PROMOTION_PRICE_CHANGE and carries
                                // the changed list, which the matching case in onFailed reads.
                                if (response.isSuccess()) {
                                    if (priceChangedAdjust
                                            && response.getWrapperAttributeMap() != null
                                            && response.getWrapperAttributeMap().size() > 0) {
                                        List<PromotionSkuChange> promotionSkuChanges = Shopcart.getInstance().notifyCurrentPriceAndAttribute(response.getWrapperAttributeMap(), priceChangedIgnore);
                                        if (promotionSkuChanges != null && promotionSkuChanges.size() > 0) {
                                            response.setErr(Response.ERR_PROMOTION_PRICE_CHANGE);
                                            response.setPromotionSkuChangeList(promotionSkuChanges);
                                        }
                                    }
                                } else if (response.getCode() == Response.WEIGHT_ERROR) {
                                    // On a weight error, cart weights are updated from the
                                    // returned map before the subscriber sees the response, so
                                    // onWeightErrorRefresh works on the corrected cart.
                                    final AbstractMap map = response.getWeightMap();
                                    if (map != null && !map.isEmpty()) {
                                        Shopcart.getInstance().updateWeightBySkus(map);
                                    }
                                }
                                // The same response object is passed on whether or not it was
                                // changed above.
                                return Observable.just(response);
                            }
                        })
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySchedulers())
                        .subscribe(new OnSimpleRequestCallback<NewPlaceOrderControlResponse>() {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Progress is hidden here when the request finishes.
                                mView.hideProgress();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // The disposable is tracked so that the next call's clear drops
                                // this check.
                                mSubscriptions.add(d);
                                mView.showPlaceOrderProgress(ConstantKeyManager.getInstance().getKeyText(R.string.cart_data_checking));
                            }

                            @Override
                            public void onResponse(NewPlaceOrderControlResponse response) {
                                mView.placeOrderSuccess(fromCart);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // response here is the callback's own field, not a parameter. When
                                // it is null, no case runs, not even the default failure handling.
                                if (response != null) {
                                    switch (response.getCode()) {
                                        case Response.ERR_PROMOTION_PRICE_CHANGE:
                                            // The view sees the changed SKUs first. With
                                            // priceChangedIgnore set, the order then proceeds,
                                            // passing true rather than fromCart.
                                            if (response.getPromotionSkuChangeList() != null && response.getPromotionSkuChangeList().size() > 0) {
                                                mView.onPromotionSkuChange(response.getPromotionSkuChangeList());
                                                if (priceChangedIgnore){
                                                    mView.placeOrderSuccess(true);
                                                }
                                            }
                                            break;
                                        case Response.ERR_NOT_EXIST:
                                            mView.onCheckGoodsErr(response.getGoodsNotExist(), response.getGoodsDisable());
                                            break;
                                        case Response.PRE_SELL_NUM_MORE_THAN_PRE_BUY:
                                            mView.preSellNumMoreThanPreBuy(response.getPreSellNumMoreThanPreBuylList());
                                            break;
                                        case Response.PLACE_RETURN_CONTROL:
                                            mView.onCheckReturnProductSuccess((ArrayList<ReturnProductCheckInfo>) response.getReturnSkuList());
                                            break;
                                        case Response.ORDER_CONTROL_OVERDRAFT:
                                            mView.onSellMin();
                                            break;
                                        // A weight error both refreshes the view and falls through
                                        // to the default failure handling.
                                        case Response.WEIGHT_ERROR:
                                            mView.onWeightErrorRefresh();
                                            super.onFailed(code, msg);
                                            break;
                                        case Response.BELOW_PRICE_IN:
                                            // true marks a price below the purchase price, and the
                                            // next case passes false for a price below the minimum
                                            // sell price.
                                            mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), true);
                                            break;
                                        case Response.BELOW_sell_PRICE_IN:
                                            mView.placeOrderSalePriceBelowPriceIn(response.getBelowPriceInSkuList(), false);
                                            break;
                                        case Response.PLACE_ORDER_CONTROL:
                                            mView.placeOrderFailed(response.getPlaceOrderControlList());
                                            break;
                                        default:
                                            super.onFailed(code, msg);
                                            break;
                                    }
                                }
                            }
                        });
            }
        } else {
            mView.placeOrderSuccess(fromCart);
        }
    }
}
