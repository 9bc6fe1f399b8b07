/*
 * Declares, on top of BaseView, the callbacks through which checkout and return-order results
 * reach the screen. Several report place-order outcomes with the whole PlaceOrderResponse. Others
 * pass the PlaceOrderControlSku rows that triggered a control. Success carries the new order's id,
 * number and time as strings.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface CashView extends BaseView {
    void onErrorNotExist(PlaceOrderResponse data);

    void onPromotionChange(ArrayList<PromotionSkuChange> promotionChangeList);

    void onCartGoodRepeat(List<String> repeatIdList);

    void onPriceDifferentChange(PlaceOrderResponse params);

    void onPlaceOrderCustomerDebtLimit();

    void onPlaceOrderSuccess(String orderId, String orderNo, String orderTime);
    
    void showErrorMessage(String message);

    void syncCustomer(Customer customer, boolean showBalanceError);

    void onOrderRepetition(String orderNo);

    void onErrorPriceChange(List<PlaceOrderControlSku> data);

    void onPlaceOrderControl(PlaceOrderResponse data);

    //超出商品的最大可预售数
    void preSellNumMoreThanPreBuy(List<PlaceOrderControlSku> data);

    void placeOrderFailed(List<PlaceOrderControlSku> data);

    //售价低于进价
    void placeOrderSalePriceBelowPriceIn(List<PlaceOrderControlSku> data, boolean isOrderTypeSaleReturn);

    //总欠款 超出
    void onPlaceOrderControlOverdraft(PlaceOrderResponse data);

    void onPriceCheckError(PlaceOrderResponse params);

    /**
     * 退货前的检查
     */
    void onCheckReturnProductSuccess(ArrayList<ReturnProductCheckInfo> list);
}
