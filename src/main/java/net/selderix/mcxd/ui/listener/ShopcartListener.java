/*
 * Declares every shopping-cart event an implementer must handle. These cover loading and clearing
 * the cart, customer, discount, points and coupon changes, and price, discount or package edits.
 * They also cover order actions such as cash, copy, roam and delete, and requests to refresh list
 * items or subtotals. All methods return void except isBeyondCartSku, which returns a boolean.
 */
package net.selderix.mcxd.ui.listener;

import net.selderix.mcxd.dao.Order;

public interface ShopcartListener {

    void onLoad();
    /**
     * 清除列表界面
     */
    void onCartClear();
    /**
     * 当清除之前的购物车
     */
    void onBeforeCartClear(Order order);
    /**
     * 切换会员
     */
    void onCustomerChange();

    void onCustomerChangeProductLoad();
    /**
     * 重置会员折扣
     */
    void resetCustomer();
    /**
     * 折扣改变
     */
    void onDiscountChange();
    /**
     * 会员积分抵现改变
     */
    void onMemberPointChange();
    /**
     * 优惠券改变
     */
    void onPromotionCouponChange();

    /**
     * 多规格弹框-输入框及价格改变
     * @param skuId
     */
    void onCountChange(Long skuId, int number);
    /**
     * Per-SKU callbacks like this one take a skuId. The onGlobal callbacks below take a productId
     * instead, so an implementer must not mix the two ids.
     */
    void onAttributeChange(Long skuId);

    void onCustomPriceChange(Long skuId);
    /**
     * 当有促销活动的商品自定义价格改变，批量改变相关商品自定义价格
     */
    void onCustomPriceSync();
    void onCustomDiscountChange(Long skuId);
    void onCustomPackageChange(Long skuId);
    void onGlobalPriceChange(Long productId);
    void onGlobalDiscountChange(Long productId);
    void onGlobalPackageChange(Long productId);
    /**
     * 享购返程
     */
    void onExitRoam();
    void onEdit();
    void onCash();
    void onCopy();
    void onRoam();
    void onPdaDelete();
    /**
     * 选择订单类型改变
     */
    void onOrderTypeChange();
    /**
     * 选择卖单
     */
    void onSellerChange();
    /**
     * 同步本地数据
     */
    void syncLocalSetting();
    /**
     * 切换店铺
     */
    void onShopChange();

    /**
     * 重新加载列表
     */
    void reLoadList();

    /**
     * 商品改变时刷新单独的数据
     */
    void onProductChange(Long productId);

    /**
     * These refresh requests take the same int positions as the RecyclerView.Adapter notify calls
     * they are named after.
     */
    void notifyDataSetChanged();

    void notifyItemChanged(int position);
    void notifyItemRemoved(int position);

    void notifyCartProduct(Long productId);

    /**
     * 比较购物车和请求到的多规格是否一致,一致刷新item，不一致刷新CartAdapter
     * @param productId
     */
    void checkProductVolume(Long productId);
    void notifySubtotal();
    /**
     * 传入一种商品是否超出库存
     * @param skuId
     * @return
     */
    boolean isBeyondCartSku(Long skuId);
    /**
     * Unlike the other product callbacks, this one takes both the productId and an int position.
     */
    void onRemarkChange(Long productId, int position);
    void onSelectPromotion();

    void refreshCartAdapter();

    void resetNumbers();
}
