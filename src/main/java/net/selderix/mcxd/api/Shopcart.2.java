package net.selderix.mcxd.api;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PdaCartItem;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSet;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;
import net.selderix.mcxd.util.OrderTypeConvert;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public final class Shopcart {
    private static Shopcart instance = null;

    private Customer customer;

    private Order order;

    private ShopcartListener listener;

    /**
     * Both items must be non-null or nothing is stored. With setToZeroForm the quantity moves onto
     * "to" and "from" is left at zero. "from" is then deleted or saved before "to" is saved.
     */
    private void mergeOrderItem(OrderItem from, OrderItem to, boolean deleteForm, boolean setToZeroForm) {
        if (from != null && to != null) {
            if (setToZeroForm) {
                to.setNum(to.getNum() + from.getNum());
                from.setNum(0.0);
            }
            if (deleteForm) {
                SessionHelper.INSTANCE.deleteOrderItem(from);
            } else {
                SessionHelper.INSTANCE.insertOrReplaceOrderItem(from);
            }
            SessionHelper.INSTANCE.insertOrReplaceOrderItem(to);
        }
    }

    private void pendingOrderLoad(Context context, Order pendingOrder, Customer customer) {
        // The pending order's address overwrites the customer's address before loading. Without
        // sale-price viewing, only purchase orders may be loaded. Others just show a notice.
        if (DataManager.getInstance().getConfig().getViewSalePriceEnable() || pendingOrder.isPurchaseOrder()) {
            customer.setAdd_id(pendingOrder.getOrderSet().getClientAddId());
            customer.setAddress_name(pendingOrder.getOrderSet().getAddressName());
            customer.setAddress_phone(pendingOrder.getOrderSet().getAddressPhone());
            customer.setAddress(pendingOrder.getOrderSet().getAddressAddress());
            getInstance().load(pendingOrder, customer);
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.public_saleOrderLimitedTips)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
        }
    }

    /**
     * Replaces the singleton. The order, customer and listener held by the old instance are no
     * longer reached through getInstance.
     */
    public static void reload(Gson gson) {
        Shopcart.instance = new Shopcart(gson);
    }

    /**
     * The discount is the share still paid, and the shown text is the share taken off, as a
     * percent: 0.85 becomes (1 - 0.85) * 100 = 15.
     */
    private String showForeignDiscount(BigDecimal discount) {
        BigDecimal percent = BigDecimal.valueOf(100);
        BigDecimal sale = BigDecimal.ONE.subtract(discount);
        BigDecimal result = sale.multiply(percent);
        String realDiscount = PrecisionStrategyHelper.bigDecimalToString(result, PrecisionAndStrategy.getDISCOUNT(), false, true);
        return Util.trimZero(realDiscount);
    }

    /**
     * Maps network mode 1..4 onto local modes 4, 1, 2, 3. Any other value becomes 0.
     */
    private int transferNetModeIntoLocalMode(int netMode) {
        int localMode;
        switch (netMode) {
            case 1:
                localMode = 4;
                break;
            case 2:
                localMode = 1;
                break;
            case 3:
                localMode = 2;
                break;
            case 4:
                localMode = 3;
                break;
            default:
                localMode = 0;
                break;
        }
        return localMode;
    }

    private void updateOldOrderTime() {
        Long currentOrderID = current().getId();
        Order order = SessionHelper.INSTANCE.getOrder(currentOrderID);
        Customer customer = customer();
        OrderSetHelper.INSTANCE.setClientAddId(order, customer.getAdd_id(), customer.getAddress_name(), customer.getAddress_phone(),
                customer.getAddress_address());
        // Only an order still marked unpending gets a new update time and loses that mark.
        if (order != null && order.getUnPending()) {
            order.setUpdateTime(System.currentTimeMillis());
            order.setUnPending(false);
            order.update();
        }
    }

    private void updateOrder(OrderDetail detail, boolean inEdit) {
        if (inEdit) {
            // In edit mode the free amount is applied to the current order before product info is
            // inserted.
            current().setToZero(detail.getFree().doubleValue());
        }
        insertProductInfo(detail);
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        mmkvHelper.clearOrderProductTax();
        // The saved product tax is always cleared. It is restored from the edit data only in edit
        // mode with plugin 232 on.
        if (inEdit && DataManager.getInstance().getPluginStatus(232) && detail.getFor_edit() != null) {
            mmkvHelper.setOrderProductTax(detail.getFor_edit().getDoc_vat_rate());
        }
        order.setType(OrderTypeConvert.getRealOrderType(detail.getType(), detail.getRetail_type()));
        String sale = detail.getSale();
        // The sale text must not be null. A trailing "%" means a percentage, other non-empty text
        // means a fixed amount, and empty text means no order discount.
        if (sale.endsWith("%")) {
            Logger.i(sale);
            sale = sale.replace("%", "");
            BigDecimal decimal = BigDecimalUtils.stringToBigdecimal(sale);
            boolean unSelfStore = BigDecimal.ZERO.compareTo(decimal) > 0;
            // A trailing-percent sale below zero is kept as a negative fraction, so "-20%" gives
            // -0.2. Otherwise the value is the share left to pay, so "20%" gives (100 - 20) / 100
            // = 0.8. Dividing by 100 always terminates, so the unscaled divide cannot throw.
            BigDecimal discount = (unSelfStore ? decimal : BigDecimalUtils.safeSubtract(BigDecimal.valueOf(100.0), decimal)).divide(BigDecimal.valueOf(100.0));
            if (unSelfStore) {
                if (inEdit) {
                    OrderSetHelper.INSTANCE.setPayPromotion(true);
                } else {
                    if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_lock")) {
                        OrderSetHelper.INSTANCE.setPayPromotion(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_enable"));
                    }
                }
                OrderSetHelper.INSTANCE.setDiscountReduction(true);
            }
            order.setDiscount(BigDecimalUtils.bigDecimalToDouble(discount));
            order.setDiscountType(0);//0:百分比 1:确定值
        } else if (!sale.isEmpty()) {
            // When the detail is not being edited and carries promotion ids, a fixed-amount sale
            // is dropped to zero instead of being copied.
            if (!inEdit && detail.hasPromotionIds()) {
                order.setDiscount(0.0);
            } else {
                order.setDiscount(new BigDecimal(sale).doubleValue());
                order.setDiscountType(1);//0:百分比 1:确定值
            }
        } else {
            order.setDiscount(0.0);
        }
        // This must be read after the discount above is set, because the per-SKU loop below
        // depends on it.
        boolean hasOrderDiscount = order.hasDiscount();
        OrderSetHelper.INSTANCE.setPayPromotion(false);
        OrderSetHelper.INSTANCE.setDiscountReduction(false);
        List<SkuInfo> skuInfos = detail.getSkuInfo();
        // For SKUs taking part in price reduction, a promotion SKU sets the pay-promotion flag and
        // a discounted non-promotion SKU sets the discount-reduction flag, but only while the
        // order has a discount. Without an order discount the SKU's participation is reset.
        if (skuInfos != null && skuInfos.size() > 0) {
            for (SkuInfo skuInfo : skuInfos) {
                if (skuInfo.participationPriceReduction()) {
                    if (skuInfo.getIs_promotion() == 1) {
                        if (hasOrderDiscount) {
                            if (inEdit) {
                                OrderSetHelper.INSTANCE.setPayPromotion(true);
                            } else if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_lock")) {
                                OrderSetHelper.INSTANCE.setPayPromotion(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_enable"));
                            }
                        } else {
                            skuInfo.initParticipation_price_reduction();
                        }
                    } else {
                        if (skuInfo.getIs_promotion() != 1 && skuInfo.hasSale()) {
                            if (hasOrderDiscount) {
                                OrderSetHelper.INSTANCE.setDiscountReduction(true);
                            } else {
                                skuInfo.initParticipation_price_reduction();
                            }
                        }
                    }
                }
            }
        }
        createGroupListByOrderDetails(detail, false);
        setCustomer(detail.getCustomer(), false);
        // The detail must carry a customer, since its address setting is read here.
        order.setShowAddress(detail.getCustomer().isMoreAddress());
        if (inEdit) {
            // The seller is cleared first, so an edited detail without seller info leaves the
            // order with no seller.
            order.setSeller_id(null);
            order.setSeller_name("");
            if (detail.getSeller_info() != null) {
                order.setSeller_id(detail.getSeller_info().getSeller_id());
                order.setSeller_name(detail.getSeller_info().getName());
            }
        }

        if (inEdit) {
            detail.getSeller_info();
        }

        order.setRemark(detail.getRemark());
        order.setShipping_name(detail.getShipping_name());
        order.setShipping_price(BigDecimalUtils.bigDecimalToDouble(detail.getShipping_price()));
        order.setWarehouse_id(detail.getWarehouseId());
        order.setShop_name(detail.getWarehouse_name());
        order.setShop_id(detail.getReal_shop_id());
        if (order.inEdit() && EnableCenter.INSTANCE.isSupportUserPoint()) {
            setSubtractMemberPoint(order.getId(), detail.getUsedPoint());
        }
        setTransMode(detail.getTransMode());
        OrderSetHelper orderSetHelper = OrderSetHelper.INSTANCE;
        orderSetHelper.setOrderTax(order, detail.isVat());
        orderSetHelper.addAttachmentsByBeanList(detail.getAttachments());
        orderSetHelper.parseOrderTag(detail.getTag());
        orderSetHelper.setCurrentOrderUsePoint(detail.isCurrentOrderProductPoint());
        // All fields set above on the order are persisted only by this single update.
        order.update();
    }

    private void updatePriceByAttribute(List<OrderItem> items) {
        for (OrderItem item : items) {
            item.resetPriceByAttribute();
        }
        SessionHelper.INSTANCE.updateOrderItems(items);
    }

    private void updateShopcartFollowOrderPriceAndSale(OrderDetail orderDetail) {
        List<OrderItem> itemByOrder = current().getItems();
        if (itemByOrder == null || itemByOrder.isEmpty()) {
            return;
        }
        List<SkuInfo> skuInfos = orderDetail.getSkuInfo();
        Map<String, SkuInfo> skuInfoMap = new HashMap<>();
        for (SkuInfo skuInfo : skuInfos) {
            // SKUs are keyed by goods id and sku id joined with "##". A duplicate key keeps the
            // last SKU. The SKU list must not be null.
            skuInfoMap.put(skuInfo.getGoodsId() + "##" + skuInfo.getSkuId(), skuInfo);
        }
        boolean isInventoryOrder = current().isInventoryOrder();
        for (OrderItem orderItem : itemByOrder) {
            double count = orderItem.getNum();
            // Inventory orders count the stock number only when the item's stock changed. Items
            // whose count is zero keep their price and sale.
            if (isInventoryOrder) {
                count = OrderUtils.isStockChange(orderItem) ? orderItem.getStockNumber().doubleValue() : 0d;
            }
            if (count == 0) {
                continue;
            }
            SkuInfo skuInfo = skuInfoMap.get(orderItem.getProduct_id() + "##" + orderItem.getSkuId());
            if (skuInfo != null) {
                orderItem.setFreshEnable(false);
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(skuInfo.getPre_price()));
                // The cart stores the sale as 1 minus the SKU's sale value.
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(BigDecimalUtils.safeSubtract(BigDecimal.ONE, skuInfo.getSale())));
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(itemByOrder);
    }

    public String ConvertDiscountToStr(BigDecimal discount) {
        String sale = "";
        // A null discount or exactly 1 (no discount) yields an empty string.
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            if (AppTypeUtils.isForeign()) {
                return showForeignDiscount(discount);
            } else {
                // The domestic form is scaled by ten with the dot removed after formatting, so
                // 0.85 becomes 8.5 and is shown as 85.
                BigDecimal disc = BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN);
                String discountString = PrecisionStrategyHelper.bigDecimalToString(disc, PrecisionAndStrategy.getDISCOUNT(), false, true);
                discountString = Util.trimZero(discountString);
                return AppTypeUtils.isForeign() ? adaptationDiscount(discountString) : discountString.replaceAll("\\.", "");
            }
        }
        return sale;
    }

    public List<ShopCartAdapter.CartItem> addCartItemFormProduct(boolean printItem, boolean inventory_order, Product product) {
        List<ShopCartAdapter.CartItem> cartItemList = new ArrayList<>();
        List<ColorGroupItem> groupList = SessionHelper.INSTANCE.queryColorGroupItem(product);
        productDetailColorCompare(groupList);
        ShopCartAdapter.CartItem productHead = new ShopCartAdapter.CartItem(product, null, null);
        BigDecimal totalPrice = BigDecimal.ZERO;
        BigDecimal totalNum = BigDecimal.ZERO;
        long groupTime = 0L;
        boolean isFirst = true;
        boolean hasVisibleGroup = false;
        // The product header is added once, before the first group. With no groups the returned
        // list is empty.
        for (ColorGroupItem group : groupList) {
            if (isFirst) {
                groupTime = group.getTime();
                cartItemList.add(productHead);
                isFirst = false;
            }
            boolean isColorGroupVisible = OrderUtils.shouldAddToCart(group);
            if (isColorGroupVisible) {
                hasVisibleGroup = isColorGroupVisible;//有可见的就是未隐藏
            }
            if (isColorGroupVisible) {
                ShopCartAdapter.CartItem groupItem = new ShopCartAdapter.CartItem(product, group, null);
                groupItem.updateTypeTime(isColorGroupVisible ? 1 : 2, groupTime);
                cartItemList.add(groupItem);

                int key;
                BigDecimal temNum;
                if (group.getSkuList().size() > 1) {
                    key = OrderUtils.getPacket(null, group, product);
                    BigDecimal tempRealNum = BigDecimalUtils.doubleToBigDecimal(group.getRealTotalNumber());
                    // For multi-SKU groups a stored real total of zero is recomputed from the
                    // group.
                    temNum = BigDecimalUtils.equalZero(tempRealNum) ? OrderUtils.getRealTotalNumber(group) : tempRealNum;
                } else {
                    OrderItem oi = group.getOrderItemList().get(0);
                    key = OrderUtils.getPacket(oi, group, product);
                    // A single-SKU group reads its first order item, using the stock number for
                    // inventory orders.
                    temNum = BigDecimalUtils.doubleToBigDecimal(inventory_order ? oi.getStockNumber() : oi.getNum());
                }
                // The quantity is counted in pieces: 3 packs with a packet of 6 add 18.
                totalNum = BigDecimalUtils.safeAdd(totalNum, BigDecimalUtils.safeMultiply(temNum, BigDecimalUtils.intToBigDecimal(key)));

                BigDecimal itemAmount;
                if (OrderUtils.isAllDiscountTen(group)) {
                    itemAmount = OrderUtils.getTotalPrice(group, product, 1d);
                } else {
                    itemAmount = OrderUtils.getTotalPrice(group, product);
                }
                totalPrice = BigDecimalUtils.safeAdd(totalPrice, itemAmount);
                OrderUtils.updateWeight(group, product);
            }
        }
        // The header type is 0 when any group is visible and 2 when all are hidden. The time comes
        // from the first group.
        productHead.updateTypeTime(hasVisibleGroup ? 0 : 2, groupTime);
        if (printItem) {
            // The total shows zero when prices are hidden. The quantity is always suffixed "(x1)".
            String total = PrecisionStrategyHelper.bigDecimalToString(roamHidePrice() ? BigDecimal.ZERO : totalPrice, PrecisionAndStrategy.getPRICE(), true);
            String num = PrecisionStrategyHelper.bigDecimalToString(totalNum, PrecisionAndStrategy.getQUANTITY(), true);
            productHead.setSutotal(new Tuple2<>(total, num + "(x1)"));
        }
        return cartItemList;
    }

    public boolean addPromotionCoupon(PromotionCouponResponse.PromotionCouponBean promotionCouponBean) {
        List<PromotionCouponResponse.PromotionCouponBean> promotionCouponBeans = getCurrentOrderSet().getPromotionCouponList();
        if (promotionCouponBeans.isEmpty()) {
            OrderSetHelper.INSTANCE.updatePromotionCoupon(promotionCouponBean);
            if (listener != null) {
                listener.onPromotionCouponChange();
            }
        } else {
            // A coupon whose id is already selected is refused with a toast and false.
            for (PromotionCouponResponse.PromotionCouponBean couponBean : promotionCouponBeans) {
                if (couponBean.getId().equals(promotionCouponBean.getId())) {
                    ToastUtils.showShort(App.getContext(), App.getContext().getString(R.string.coupon_selected_no_repeat_operation));
                    return false;
                }
            }
            // Only the first selected coupon is compared. A coupon of the same type that can
            // overlay is appended, and every other case replaces the list.
            PromotionCouponResponse.PromotionCouponBean couponBean = promotionCouponBeans.get(0);
            if (couponBean.isSameType(promotionCouponBean.getUse_setting_id())) {
                if (couponBean.isCanOverlay()) {
                    OrderSetHelper.INSTANCE.addPromotionCoupon(promotionCouponBean);
                    if (listener != null) {
                        listener.onPromotionCouponChange();
                    }
                } else {
                    OrderSetHelper.INSTANCE.updatePromotionCoupon(promotionCouponBean);
                    if (listener != null) {
                        listener.onPromotionCouponChange();
                    }
                }
            } else {
                OrderSetHelper.INSTANCE.updatePromotionCoupon(promotionCouponBean);
                if (listener != null) {
                    listener.onPromotionCouponChange();
                }
            }
        }
        return true;
    }

    public boolean canShowPromotion() {
        boolean isUse = DataManager.getInstance().getPluginStatus(247) || DataManager.getInstance().isClientCurrencyEnable();
        int type = current().getType();
        // Promotions apply to order types 1 and 20, and to type 6 only for a customer.
        boolean type_1 =
                (type == 1) || ((type == 6) && customer().isCustomer()) || (type == 20);
        return isUse && type_1;
    }

    public void cash(OrderDetail detail) {
        setPays(detail.getPayment_list());
        MMKVHelper.INSTANCE.setOrderDetail(detail);
        if (listener != null) {
            listener.onCash();
        }
    }

    public void changeGroupAttribute(ColorGroupItem colorGroupItem, Attributes attributes) {
        SessionHelper.INSTANCE.insertOrReplaceAttribute(attributes);
        colorGroupItem.setAttribute_id(attributes.getId());
        for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
            if (orderItem != null) {
                orderItem.setAttribute_id(attributes.getId());
                orderItem.resetPriceByAttribute();
            }
        }
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
        SessionHelper.INSTANCE.updateOrderItems(colorGroupItem.getOrderItemList());
    }

    public void changeOrderItemAttribute(OrderItem orderItem, Attributes attributes) {
        if (orderItem == null) {
            return;
        }
        if (attributes != null) {
            SessionHelper.INSTANCE.insertOrReplaceAttribute(attributes);
            orderItem.setAttribute_id(attributes.getId());
            orderItem.resetPriceByAttribute();
        } else {
            orderItem.setAttribute_id(null);
            orderItem.setAttributes(null);
        }
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
    }

    public void checkCartDiscountEffective() {
        // The check runs only when the order has a discount and no un-promoted good. The discount
        // is removed if either kind of good lacks its matching flag, or if both flags are off.
        if (hasOrderDiscount() && !hasUnPromotionGood()) {
            OrderSet orderSet = getCurrentOrderSet();
            if (!hasPromotionGood() && !orderSet.getDiscountReduction()) {
                setDiscount(BigDecimal.ZERO, 0, true);
                return;
            }
            if (!hasDiscountGood() && !orderSet.getPayPromotion()) {
                setDiscount(BigDecimal.ZERO, 0, true);
                return;
            }
            if (!orderSet.getDiscountReduction() && !orderSet.getPayPromotion()) {
                setDiscount(BigDecimal.ZERO, 0, true);
            }
        }
    }

    public void checkCurrentShop() {
        Order current = getInstance().current();
        if ((current.getShop_id() == null) || (current.getWarehouse_id() == null)) {
            Shop shop = getDefaultShop(DataManager.getInstance().getConfig().getShopId());
            if (shop != null) {
                setStockShop(shop);
            }
        }
    }

    public boolean checkPdaStock(boolean isProduct, boolean isInventory, PdaCartItem item) {
        boolean stockLimit = false;
        if (isProduct) {
            return false;
        }
        // A missing warehouse is filled from config before the stock check.
        if (order.getWarehouse_id() == null) {
            order.setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        }
        try {
            if (!isInventory) {
                BigDecimal packet = BigDecimalUtils.intToBigDecimal(item.getPacket());
                BigDecimal num = BigDecimalUtils.doubleToBigDecimal(item.getNum());
                BigDecimal value = BigDecimalUtils.safeMultiply(num, packet);
                BigDecimal stock = BigDecimalUtils.doubleToBigDecimal(item.getOne_num());
                // For sales, the limit applies when quantity times packet exceeds the stock. For
                // inventory, the limit also applies when the value equals the store stock.
                stockLimit = BigDecimalUtils.moreThan(value, stock);
            } else {
                BigDecimal packet = BigDecimalUtils.intToBigDecimal(item.getPacket());
                BigDecimal stock = BigDecimalUtils.doubleToBigDecimal(item.getStockNum());
                BigDecimal value = BigDecimalUtils.safeMultiply(stock, packet);
                BigDecimal merchantStock = BigDecimalUtils.doubleToBigDecimal(item.getOne_store_stock());
                stockLimit = BigDecimalUtils.moreThanEquals(value, merchantStock);
            }
        } catch (Exception e) {
            // a failed comparison counts as no stock limit
        }
        return stockLimit;
    }

    public void checkProductPacket(Product product) {
        List packageList = getPackageList(product);
        // -1 means no remembered packet.
        int rememberPacket = getRememberPacket();
        if (packageList.size() == 1) {
            int packet = ((Integer) packageList.get(0)).intValue();
            // With one package size, the remembered packet replaces it only when it is the
            // product's default pack size and differs from the remembered one.
            if ((-1 != rememberPacket) && (packet == product.getNum_per_pack().intValue()) && (packet != rememberPacket)) {
                getInstance().setGlobalPackage(product, Integer.valueOf(rememberPacket), false);
            }
        } else if (-1 != rememberPacket) {
            getInstance().setGlobalPackage(product, Integer.valueOf(rememberPacket), false);
        }

        // This runs last, so size-ratio products always end with packet 1.
        if (EnableCenter.isProductSizeRatioEnable(product)) {
            getInstance().setGlobalPackage(product, Integer.valueOf(1), true);
        }
    }

    public void checkProductVolume(Long productId) {
        if (listener != null) {
            listener.checkProductVolume(productId);
        }
    }

    public void clear() {
        if (listener != null) {
            // The listener sees the current order before it is cleared.
            listener.onBeforeCartClear(current());
        }
        clearWithOutNotice();
        if (listener != null) {
            listener.onCartClear();
        }
    }

    public void clearCurrentOrder() {
        try {
            Order currentOrder = SessionHelper.INSTANCE.getOrder(this.current().getId());
            // A failed delete is only logged. Order and customer are reset either way.
            currentOrder.delete();
        } catch (Exception e) {
            L.e("clearCurrentOrder error:" + e.getMessage());
        }
        order = null;
        customer = null;
    }

    public void clearOrderItemAndColorOrderItemNotInShopCart() {
        L.i("清空不在购物车中的sku项和颜色组");
        SessionHelper.INSTANCE.clearOrderItemAndColorOrderItemNotInShopCart();
    }

    public void clearPromotionCoupon() {
        OrderSetHelper.INSTANCE.clearPromotionCouponList();
        if (listener != null) {
            listener.onPromotionCouponChange();
        }
    }

    public void clearShopCartAttribute() {
        List<ColorGroupItem> colorGroups = SessionHelper.INSTANCE.getCartColorGroups();
        // Each group's attribute is unset one by one before the bulk clear.
        for (ColorGroupItem colorGroup : colorGroups) {
            if (colorGroup.getAttribute_id() != null) {
                getInstance().setAttribute(colorGroup, null, DataManager.getInstance().isUniqueAttributeEnable(), true, false, true);
            }
        }
        SessionHelper.INSTANCE.clearShopCartAttribute();
    }

    public void clearTempDb() {
        SessionHelper.INSTANCE.deleteAllTable();
    }

    public void clearWithOutNotice() {
        clearWithOutNotice(false, true);
    }
}
