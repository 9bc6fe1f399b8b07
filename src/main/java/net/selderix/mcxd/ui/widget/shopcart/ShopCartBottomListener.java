/*
 * Declares the calls through which the cart's bottom bar is told to refresh each of its sections
 * (weight, counts, totals, tax, shipping, seller, shop, customer, remark, promotions and more) and
 * to show or hide itself; getCustomerName is its only method that returns a value.
 */
package net.selderix.mcxd.ui.widget.shopcart;

/**
 * 购物车底栏的监听 重置界面状态
 * see ShopCartBar.java
 */

public interface ShopCartBottomListener {

    void resetWeight();

    void resetNumber();

    void resetPriceTotal();

    void resetTaxPrice();

    void resetOrderTypeName();

    void resetTransport();

    void resetSellerName();

    void resetOrderShop();

    void resetCustomerName();

    String getCustomerName();

    void hideBottomBar();

    void showBottomBar();

    void resetAdvanceOrderId();

    void resetCustomerAddress();

    void resetTransferPrice();

    void resetPrintOrder();

    void resetRemark();//重置备注

    /**
     * Unlike resetRemark, this takes the text to show, and as a CharSequence it can carry styled
     * text.
     */
    void setRemark(CharSequence text);//设置备注信息

    void resetViewsByPlugin();//根据插件重置视图

    void resetOrderTag();

    void resetToZeroPrice();

    void resetPriceAdjust();//订单价格调整

    void resetPromotionCoupon();

    void resetPromotionActivity();

    void resetMemberPoint();

    void resetAttachment();

    void checkPromotionActivity(boolean isCheck);
}
