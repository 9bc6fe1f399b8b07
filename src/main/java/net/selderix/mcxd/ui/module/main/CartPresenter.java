/*
 * Runs the cart page's server requests and passes the results to a CartView. Most requests read
 * the shared Shopcart singleton for the current order or customer to build their parameters. They
 * send through Zennelia with RxUtils.applySchedulers and call back into mView, and several also
 * write results back into Shopcart or MMKVHelper. Sale activity checks go through a debounced
 * PublishSubject set up in the constructor, so callers can fire checkSaleActivity freely. Most
 * callbacks register their disposable in mSubscriptions from BaseHttpPresenter.
 */
package net.selderix.mcxd.ui.module.main;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.MicroCompanyResponse;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.AdvanceOrderResponse;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.SaleActivityResponse;
import net.selderix.mcxd.bean.response.TagHistoryTemplateResponse;
import net.selderix.mcxd.bean.response.TaxStatusResponse;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressCommonCallback;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;

/**
 * Shop cart page Presenter
 *
 */
public class CartPresenter extends BaseHttpPresenter<CartView> {
    /**
     * Each emission acts only as a trigger, and the Boolean value is ignored.
     */
    private PublishSubject<Boolean> checkSaleActivitySubject = PublishSubject.create();

    public CartPresenter(){
        initCheckSaleActivityDebounce();
    }

    private void initCheckSaleActivityDebounce() {
        // Bursts of triggers collapse into one. Only an emission followed by 500 ms of quiet
        // reaches performCheckSaleActivity, so three calls 100 ms apart produce a single request
        // 500 ms after the last.
        checkSaleActivitySubject.debounce(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe(aBoolean -> performCheckSaleActivity());
    }

    /**
     * 查询购物车当前订单适用的促销活动
     */
    private void performCheckSaleActivity() {

        Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
        // The order payload comes from the roam data when roam status is on, and otherwise from
        // the message of the full cart data.
        paramsBuilder.put("order", MMKVHelper.INSTANCE.getRoamStatus() ? Shopcart.getInstance().getRoamData() :
                Shopcart.getInstance().getAllData(true).getMessage());
        Order order = Shopcart.getInstance().current();
        int type = order.getType();
        // Retail orders send retail_type and force type to 1 instead of sending the order's own
        // type.
        if (order.isRetailOrder()) {
            paramsBuilder.put("retail_type", "1");//零售单标识
            //零售单查询活动时使用type = 1
            paramsBuilder.put("type", "1");
        } else {
            paramsBuilder.put("type", String.valueOf(type));
        }

        paramsBuilder.put("shop_id", String.valueOf(order.getShop_id()));
        paramsBuilder.put("sale", OrderUtils.getOrderDiscount(order));
        boolean isDefaultOrRetail = order.isDefaultOrRetailOrder();
        // Only default or retail orders that have a reduction set send promotion_ids, as a JSON
        // array holding that single reduction id.
        if (isDefaultOrRetail &&
                order.getOrderSet().getReductionInfo() != null) {
            ArrayList list = new ArrayList<>();
            list.add(order.getOrderSet().getReductionInfo().getId());
            paramsBuilder.put("promotion_ids", JsonUtils.getInstance().objectToJson(list));
        }

        Zennelia.promotionService().saleActivityCheck(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<SaleActivityResponse>(mView) {
                    @Override
                    public void onResponse(SaleActivityResponse response) {
                        mView.checkSaleActivitySuccess(response.getResult().data);
                    }
                });
    }

    /**
     * 触发活动查询，500毫秒内的多次调用只查询一次
     */
    public void checkSaleActivity() {
        checkSaleActivitySubject.onNext(true);
    }
    /**
     * 根据订单详情创建预定单
     */
    public void createReserveOrder(String orderId, boolean isFollowUpBillType) {
        Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                .map(response -> {
                    OrderDetail result = response.getResult();
                    Shopcart.getInstance().createReserveOrderWithShopcart(result);
                    // The follow flag is set after the reserve order is built, on whatever
                    // Shopcart reports as current at that point.
                    Shopcart.getInstance().current().setFollow(isFollowUpBillType);
                    return response;
                }).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the disposable keeps the request with the presenter's other
                        // subscriptions; the same pattern repeats in the callbacks below.
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        // Runs only after the map step has already filled the cart from the
                        // detail.
                        Shopcart.getInstance().notifyCopy();
                    }
                });
    }

    /**
     * 获取关联预售订单
     */
    public void getRelationAdvanceOrder() {
        // The client id is the cart's current customer, and the returned list is the
        // List<AdvanceOrder> type that AdvanceOrderAdapter displays.
        long id = Shopcart.getInstance().customer().getId();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder()
                .put("client_id", id);
        Zennelia.Order().reserve(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AdvanceOrderResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(AdvanceOrderResponse response) {
                        mView.onAdvanceOrderResult(response.getList());
                    }
                });
    }

    /**
     * 获取标签模板
     */
    public void getTagHistoryTemplateList() {
        Zennelia.Account().getTagHistoryTemplateList(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<TagHistoryTemplateResponse>(mView) {
                    @Override
                    public void onResponse(TagHistoryTemplateResponse response) {
                        mView.getTagHistoryTemplateListSuccess(response.getResult().getList());
                    }
                });
    }

    /**
     * 检查客户的税务状态
     */
    public void getTaxStatus() {
        // Nothing is requested, and the view gets no callback, unless the app is the foreign type,
        // the customer is not the default one and plugin 235 is enabled.
        if (AppTypeUtils.isForeign() && !Shopcart.getInstance().customer().isDefault() && DataManager.getInstance().getPluginStatus(235)) {
            // The name state is set to -1 before the request is sent.
            OrderSetHelper.INSTANCE.setCustomerNameState(-1);
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            // The id comes from the current order's customer_id, not from Shopcart.customer() as
            // in the other requests.
            builder.put("id", Shopcart.getInstance().current().getCustomer_id().longValue());
            Zennelia.Customer().getTaxStatus(builder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnSimpleRequestCallback<TaxStatusResponse>() {
                        @Override
                        public void onFailed(int code, String errorMsg) {
                            //接口报错的情况,给个默认值
                            mView.checkCustomerState(0);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mSubscriptions.add(disposable);
                            super.onSubscribe(disposable);
                        }

                        @Override
                        public void onResponse(TaxStatusResponse response) {
                            mView.checkCustomerState(response.getTaxNumberStatus());
                        }
                    });
        }
    }

    /**
     * 同步客户
     */
    public void syncCustomer() {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
        Zennelia.Customer().getCustomer(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerResponse>(mView) {
                    @Override
                    public void onFailed(int code, String errorMsg) {
                        mView.syncCustomerFinish();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(CustomerResponse response) {
                        // The cart customer is replaced only on a successful response that carries
                        // a customer. syncCustomerFinish runs either way, and also in onFailed, so
                        // the view hears back in each handled case.
                        if (response.isSuccess() && response.customer != null) {
                            Shopcart.getInstance().updateCustomer(response.customer);
                        }
                        mView.syncCustomerFinish();
                    }
                });
    }

    /**
     * 查询客户公司信息
     */
    public void checkCompanyMicro(String country, String searchCode) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("country", country);
        builder.put("search_code", searchCode);
        Zennelia.Customer().getCompanyMicro(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<MicroCompanyResponse>(mView) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(MicroCompanyResponse response) {
                        // The company info is saved before showCustomerTaxInfoDialog is called, so
                        // it is already stored when the dialog is shown.
                        MMKVHelper.INSTANCE.setCustomerMicro(response.getResult());
                        mView.showCustomerTaxInfoDialog();
                    }
                });
    }
}
