/*
 * Defines the screen callbacks the place-order presenter drives: one success path, one method per
 * rejection the server can return, and the progress and promotion-change hooks.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface PlaceOrderControlView extends BaseView {
    void placeOrderSuccess(boolean isCart);

    void onCheckGoodsErr(List<Long> outList, List<Long> disableList);

    void preSellNumMoreThanPreBuy(List<PlaceOrderControlSku> preSellNumMoreThanPreBuyList);

    void onCheckReturnProductSuccess(ArrayList<ReturnProductCheckInfo> list);

    void onSellMin();

    void onWeightErrorRefresh();

    /**
     * The flag picks which rule failed: true for a price below the purchase price, false for a
     * price below the minimum sell price.
     */
    void placeOrderSalePriceBelowPriceIn(List<PlaceOrderControlSku> belowPriceInSkuList, boolean isSalePriceBelowPriceIn);

    void placeOrderFailed(List<PlaceOrderControlSku> placeOrderControlSkuList);

    void showPlaceOrderProgress(String msg);

    void onPromotionSkuChange(List<PromotionSkuChange> promotionSkuChanges);
}
