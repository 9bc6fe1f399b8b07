/*
 * Declares the callbacks, all returning void, through which the main screen is told about progress
 * bars, sync results, version updates, order placement and its rejections, cart, transfer and
 * print outcomes. Each callback only notifies and hands over the data it names. It extends
 * BaseView and re-declares hideProgress. Failure callbacks carry lists of PlaceOrderControlSku,
 * String codes or Long ids, so an implementation receives the affected items along with the
 * notice.
 */
package net.selderix.mcxd.ui.module.main;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.QRCodeResult;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.bean.RoamDetail;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.bean.response.BluetoothInfoResponse;
import net.selderix.mcxd.bean.response.LogParameterResponse;
import net.selderix.mcxd.bean.response.PopResponse;
import net.selderix.mcxd.bean.response.RoamCreateResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface MainView extends BaseView{
    void showProgressBar(String title, int maxNum);

    void initSyncCount(int pageNumber);

    void showProgress(String syncTitle);

    @Override
    void hideProgress();

    void onVersionUpdate(Version version, int type);

    void onUserSyncSuccess();

    void hideProgressBar();

    void syncCustomerFinish();

    void onEditSuccess();

    void syncOrderFilter();

    void initSyncTotalCount(int totalCount);

    void getPrintTagInfoCodeSuccess(String code);

    void onRoamCreateFailed(RoamCreateResponse it);

    void onRoamCreateSuccess(RoamCreateResponse it);

    void roamSuccess(RoamDetail.Content content,String kjtOrderNo);

    void showErrMsg(String error);

    /**
     * Print settings and log parameters arrive together in one Tuple2, so the view receives both
     * in a single call.
     */
    void needBlueToothPrint(Tuple2<BluetoothInfoResponse, LogParameterResponse> printAndLogInfo);

    void showCartDataTips();

    void getQRCodeResultSuccess(QRCodeResult qrCodeResult);

    /**
     * goodsNum is a boxed Long and may therefore be null, unlike a primitive.
     */
    void getCartDataSuccess(Long goodsNum, boolean isIn);

    void transferSuccess(String resendOrderId, boolean priceChange);

    void addTransOrderResult(String orderNo);

    void onSyncSuccess(boolean isPush);

    void onOrderRepetition(String orderId);

    void onPlaceOrderSuccess(String orderId, String orderNo, String message);

    void onOrderCheckSuccess();

    void onExpired();

    void placeOrderFailed(List<PlaceOrderControlSku> sku);

    void getPopDataSuccess(PopResponse popResponse);

    /**
     * isOrderFail tells the view whether this price check came with a failed order, so one
     * callback serves both cases.
     */
    void placeOrderSalePriceBelowPriceIn(List<PlaceOrderControlSku> salePriceBelowPriceIn, boolean isOrderFail);

    void unrelatedSku(List<String> codeList);

    void unitNumberError(List<PlaceOrderControlSku> unitNumberErrorList);

    void preSellNumMoreThanPreBuy(List<PlaceOrderControlSku> preSellNumMoreThanPreBuyList);

    void reserveAdvanceErr(int orderType, List<PlaceOrderControlSku> preSellOnHalfProductCheckList);

    void batchAddShopCartSuccess();

    void onCartGoodRepeat(List<String> returnProductCheckRepetitionList);

    /**
     * This callback takes the concrete ArrayList type, so callers cannot pass another List
     * implementation.
     */
    void onCheckReturnProductSuccess(ArrayList<ReturnProductCheckInfo> list);

    void onPurchaseAndFactoryApplySuccess();

    void isAdvanceOrderSkuPriceEqualCartSkuPrice(boolean diff, OrderDetail productData);

    void onProductNotExist(List<Long> ids);

    void showSyncFailDialog(String errorMsg);

    void onErrorPriceChange(List<PlaceOrderControlSku> placeOrderControlSkus);

    void onPromotionPriceChange(List<PromotionSkuChange> promotionSkuChangeList);

    void onModifyShip(OrderDetail orderDetail);
}
