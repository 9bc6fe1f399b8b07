/*
 * Captures pricing and discount switches from DataManager, and the customer and cart state from
 * Shopcart, at the moment of construction, then derives four flags from them. All fields are
 * final, so a later change to settings or the cart does not alter an existing object, and a fresh
 * one must be built to see it.
 */
package net.selderix.mcxd.api;

public class PriceCondition {
    public final boolean priceInHistoryFirst;
    public final boolean priceHistoryFirst;
    public final boolean discountInHistoryFirst;
    public final boolean discountHistoryFirst;
    public final boolean notFollowDiscount;
    /**
     * True when the cart's customer is a supplier or the current cart entry reports
     * isPurchaseAndFactoryApply.
     */
    public final boolean supplier;
    public final boolean transferPurchaseEnable;
    public final Integer vipLevel;
    public final boolean vipSaleEnable;
    public final boolean vipPriceEnable;
    public final boolean useLastPrice;
    public final boolean useLastSale;
    public final boolean usePriceInLast;
    public final boolean useSaleInLast;

    public PriceCondition() {
        priceInHistoryFirst = DataManager.getInstance().getIsPriceInHistoryFirst();
        priceHistoryFirst = DataManager.getInstance().getIsPriceHistoryFirst();
        discountInHistoryFirst = DataManager.getInstance().getIsDiscountInHistoryFirst();
        discountHistoryFirst = DataManager.getInstance().getIsDiscountHistoryFirst();
        notFollowDiscount = DataManager.getInstance().getPurchaseFollowDiscount();
        supplier = Shopcart.getInstance().customer()
                .isSupplier() || Shopcart.getInstance()
                .current()
                .isPurchaseAndFactoryApply();
        transferPurchaseEnable = DataManager.getInstance().getTransferPurchaseEnable();
        vipLevel = Shopcart.getInstance().customer().getVip();
        vipSaleEnable = DataManager.getInstance().getIsCustomerDiscountEnable();
        vipPriceEnable = DataManager.getInstance().getIsCustomerPriceEnable();
        // All four use flags need a non-default customer, so for a default customer each one is
        // false. A supplier turns useLastSale off, and supplier is required for both
        // usePriceInLast and useSaleInLast.
        useLastPrice = !Shopcart.getInstance().customer().isDefault() &&
                priceHistoryFirst;
        useLastSale = !Shopcart.getInstance().customer().isDefault() && discountHistoryFirst && !supplier;
        usePriceInLast = supplier &&
                !Shopcart.getInstance().customer().isDefault() && priceInHistoryFirst;
        useSaleInLast = supplier &&
                !Shopcart.getInstance().customer().isDefault() && discountInHistoryFirst;
    }

}
