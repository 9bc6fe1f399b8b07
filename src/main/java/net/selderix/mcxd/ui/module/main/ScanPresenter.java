/*
 * Presenter for the scan screen. It builds request parameters from the shopping cart and local
 * settings, calls the Zennelia services through RxJava and reports results to ScanView. Product,
 * customer and coupon requests share one subscription set, mSubscriptions. Several methods clear
 * that set before starting, so a new call cancels requests still pending. The coupon flow has two
 * steps: couponVerify turns a scanned code into a coupon code, then getPromotionCoupon fetches the
 * coupon and checks that it belongs to the cart's customer before adding it.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.CouponVerifyResponse;
import net.selderix.mcxd.bean.response.CouponVerifyResult;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.bean.response.ProductDetailResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;

public class ScanPresenter extends BaseHttpPresenter<ScanView> {
    @SuppressLint("CheckResult")
    public void loadProductDetailAndUpdate(final Long id, final boolean canScan,
                                           int quantity) {
        // Cancels every pending request of this presenter, so only the newest product load can
        // deliver a result.
        mSubscriptions.clear();

        // The cart must have a customer with a non-null id, since longValue is called on it.
        final Long customerId = Shopcart.getInstance().customer().getId();
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder()
                .put("id", id.longValue())
                .put("client_id", customerId.longValue());
        // auto_remark is sent only when the order type supports attributes and the auto-attribute
        // plugin setting is on; both must hold.
        if (OrderUtils.isOrderTypeSupportAttribute() &&
                LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)) {
            params.put("auto_remark", "1");
        }

        // While an existing document is being edited, its id goes along as doc_id.
        if (Shopcart.getInstance().current().inEdit()) {
            params.put("doc_id", Shopcart.getInstance().current().getEdit_id());
        }

        Logger.d("product get", params.toString());
        // Progress is shown only in this mode, and it is hidden on success or failure.
        if (EnableCenter.INSTANCE.isNeedWaitLastPrice()) {
            mView.showProgress();
        }
        // Success updates the session product, copies the skus and refreshes the cart's color
        // groups before emitting a Tuple2 of (detail, product). Any other response becomes an
        // exception, so the error branch below handles it.
        Disposable disposable = Zennelia.Product()
                .detail(params.build())
                .map((ProductDetailResponse detail) -> {
                    if (detail.isSuccess()) {
                        ProductDetail productDetail = detail.getProductDetail();
                        final Product product = SessionHelper.INSTANCE.productUpdate(productDetail);
                        product.setSkus(productDetail.getSku());
                        Shopcart.getInstance().updateSingleProductColorGroup(product, productDetail, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), true);
                        return new Tuple2<>(productDetail, product);
                    } else {
                        // Code 1000 removes the product from the session and tells the view first,
                        // then throws a localized message that the error branch shows.
                        if (detail.getCode() == 1000) {
                            SessionHelper.INSTANCE.removeProduct(id);
                            mView.onProductDelete(id);
                            throw new RuntimeException(ConstantKeyManager.getInstance().getKeyText(R.string.public_invalid_good));
                        }
                        throw new RuntimeException(detail.getMsg());
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(productInfo -> {
                    // Tuple fields are swapped on the way out: _2 is the Product and _1 the
                    // ProductDetail.
                    mView.onProductDetailLoad(productInfo._2, productInfo._1, canScan, quantity);
                    // hideProgress runs in both branches, even when showProgress was skipped
                    // because waiting for the last price was off.
                    mView.hideProgress();
                }, throwable -> {
                    mView.hideProgress();
                    mView.showErrorMessage(throwable.getMessage());
                });
        // Stored so that the next clear, from this class or the view, disposes of this request.
        mSubscriptions.add(disposable);
    }

    public void searchCustomer(String keyword) {
        // Starting a customer search cancels any pending product or coupon request.
        mSubscriptions.clear();
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("client_type", 1);
        params.put("keyword", keyword);
        params.put("type", "dkvip");
        Zennelia.Customer()
                .search(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomersResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CustomersResponse response) {
                        mView.onCustomerSearch(response);
                    }
                });
    }

    /**
     * Unlike the other request methods, this one does not clear mSubscriptions first, so earlier
     * requests keep running.
     */
    public void couponVerify(String code) {

        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder()
                .put("client_id", Shopcart.getInstance().customer().getId().longValue())
                .put("shop_id", Shopcart.getInstance().current().getShop_id().longValue())
                .put("qrcode_url", code);
        Zennelia.promotionService()
                .couponVerify(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CouponVerifyResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CouponVerifyResponse response) {
                        // Without result data nothing follows and no message comes from this
                        // branch. With data, the verified code is chained into getPromotionCoupon,
                        // using the cart total without shipping.
                        if (response.getResult().data != null) {
                            CouponVerifyResult data = response.getResult().data;
                            getPromotionCoupon(data.getCode(), Shopcart.getInstance().getTotalPriceNoShippingPrice());
                        }
                    }
                });
    }

    /**
     * 获取代金券
     */
    public void getPromotionCoupon(String code, BigDecimal totalPrice) {
        // Cancels pending requests of this presenter before fetching the coupon.
        mSubscriptions.clear();
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        params.put("code", code);
        params.put("doc_total_price", totalPrice.toString());
        // In roam mode the order payload is the cart's roam data. Otherwise it is the message of
        // getAllData(false).
        params.put("order", MMKVHelper.INSTANCE.getRoamStatus()?Shopcart.getInstance().getRoamData(): Shopcart.getInstance().getAllData(false).getMessage());
        params.put("sale", OrderUtils.getOrderDiscount(Shopcart.getInstance().current()));
        Zennelia.promotionService()
                .getPromotionCoupon(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PromotionCouponResponse>(mView) {
                    @Override
                    public void onFailed(int code, String msg) {
                        mView.onCouponIllegal(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);

                    }

                    @Override
                    public void onResponse(PromotionCouponResponse bean) {
                        PromotionCouponResponse.PromotionCouponBean data = bean.getData();
                        if (data != null){
                            // client_id arrives as a string and is parsed as a decimal long; a
                            // non-numeric value throws NumberFormatException.
                            long couponClientId=Long.parseLong(data.getClient_id());
                            long cartClientId=Shopcart.getInstance().customer().getId().longValue();
                            // The coupon is added only when its owner matches the cart customer.
                            // For example, a coupon client 42 with cart customer 42 is added,
                            // while a coupon client 42 with cart customer 7 is handed to the view
                            // along with 42.
                            if (couponClientId == cartClientId){
                                // The success toast appears only when the cart reports that it
                                // accepted the coupon.
                                if (Shopcart.getInstance().addPromotionCoupon(bean.getData())){
                                    ToastUtils.showShort(App.getContext(), App.getContext().getString(R.string.public_add_promotion_coupon_success));
                                }
                            }else {
                                mView.onCouponCustomerIsNotSameWithCart(bean.getData(),couponClientId);
                            }
                        }
                    }
                });
    }

    /**
     * Lets the view register its own disposables, so clear also cancels them.
     */
    public void add(Disposable disposable) {
        mSubscriptions.add(disposable);
    }

    public void clear() {
        mSubscriptions.clear();
    }
}
