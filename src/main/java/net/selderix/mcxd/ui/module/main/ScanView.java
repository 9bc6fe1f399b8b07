/*
 * Callbacks that ScanPresenter uses to report to the scan screen: customer search results, a
 * loaded product, a product the server reports as gone, and the outcomes of the coupon checks.
 */
package net.selderix.mcxd.ui.module.main;

import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface ScanView extends BaseView {
    void onCustomerSearch(CustomersResponse data);

    /**
     * 获取商品信息成功
     */
    void onProductDetailLoad(Product product, ProductDetail productDetail,
                             boolean canScan, int quantity);

    /**
     * Called before the invalid-product error is shown, after the product has been removed from
     * the session.
     */
    void onProductDelete(Long id);
    /**
     *
     * @param clientId coupon'customer
     */
    void onCouponCustomerIsNotSameWithCart(PromotionCouponResponse.PromotionCouponBean bean, long clientId);

    void onCouponIllegal(String message);
}
