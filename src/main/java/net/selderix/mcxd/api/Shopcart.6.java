package net.selderix.mcxd.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.PriceWrapper;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.OrderItemDao;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.dao.SkuDao;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

/**
 * Cart controller for the current order: syncs prices, discounts and attributes into stored order
 * items and forwards cart events to one listener. The notify and on* relays do nothing while no
 * listener is set.
 */
public final class Shopcart {
    private boolean constantPrice;
    private ShopcartListener listener;




    /**
     * Returns null for a null or empty price map. Only when isCurrentOrder is false does it return
     * priceSync's list; on the current-order path it returns null after the attribute pass.
     */
    public List<PromotionSkuChange> notifyCurrentPriceAndAttribute(LinkedHashMap<Long, PriceWrapper> prices, boolean isCurrentOrder) {
        if (prices == null || prices.size() < 1) {
            return null;
        }

        // Prices are written and persisted first, so the attribute pass below reads items that
        // already carry the new prices.
        List<PromotionSkuChange> promotionSkuAdded = priceSync(prices);

        if (!isCurrentOrder) {
            return promotionSkuAdded;
        }

        boolean isColorAttribute = DataManager.getInstance().isUniqueAttributeEnable();
        boolean isNewAttributeEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(-303);


        // The attribute pass runs only when the unique color attribute or local plugin setting
        // -303 is on.
        if ((isColorAttribute || isNewAttributeEnable)) {
            List<OrderItem> itemList = getShopCartOrderItemListAfterSort();
            if (!itemList.isEmpty()) {
                // Any exception in the per-item pass is printed and swallowed. The color-group
                // reconcile below still runs.
                try {
                    // 更新货品属性
                    if (isNewAttributeEnable) {
                        for (OrderItem orderItem : itemList) {

                            if (orderItem == null) {
                                continue;
                            }
                            // Items whose sku has no entry in the price map keep their attribute
                            // unchanged.
                            if (!prices.containsKey(orderItem.getSkuId())) {
                                continue;
                            }

                            PriceWrapper priceWrapper = prices.get(orderItem.getSkuId());
                            Attributes attribute = null;
                            if (priceWrapper != null && !TextUtils.isEmpty(priceWrapper.getAuto_remark_code())) {
                                //如果货品级别有属性
                                attribute = SessionHelper.INSTANCE.getAttribute(priceWrapper.getAuto_remark_code());
                            }
                            //货品级别没有属性时，有销售记录的销售货品使用供货属性
                            if (attribute == null) {
                                // The supply attribute applies only to quantities above zero that
                                // have sale history. Zero or negative quantities are left with no
                                // attribute.
                                if (!(orderItem.getNum() < 0)) {
                                    if (orderItem.getNum() > 0) {
                                        List<SkuSaleHistory> sale_histories = orderItem.getSale_history();
                                        if (sale_histories != null && !sale_histories.isEmpty()) {
                                            //展示供货属性
                                            attribute = OrderUtils.getAutoAttributeSupply();
                                        }
                                    }
                                }
                            }

                            // Without the unique color attribute, an item that loses its attribute
                            // takes its color group with it, merged or deleted. The continue then
                            // skips changeOrderItemAttribute for that item.
                            if (!isColorAttribute) {
                                if (orderItem.getAttribute_id() != null && attribute == null) {
                                    //把货品属性清空
                                    ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getAttributeColorGroupByOrderItem(orderItem, orderItem.getAttribute_id());
                                    if (colorGroupItem != null) {
                                        //是否保持属性数量：合并到无属性的颜色组，否则删除该颜色组
                                        boolean keepAttributeNum = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PRODUCT_KEEP_ATTRIBUTE_NUM");
                                        if (keepAttributeNum) {
                                            List<ColorGroupItem> noAttributeGroup = SessionHelper.INSTANCE.getNoAttributeGroup(colorGroupItem);
                                            if (!noAttributeGroup.isEmpty()) {
                                                // Merges into the first no-attribute group only. If
                                                // there is none, the attributed group is left as it
                                                // is.
                                                mergeGroupItem(colorGroupItem, noAttributeGroup.get(0), true, true);
                                            }
                                        } else {
                                            SessionHelper.INSTANCE.deleteColorGroupItem(colorGroupItem);
                                        }
                                    }
                                    continue;
                                }
                            }


                            changeOrderItemAttribute(orderItem, attribute);
                        }
                    } else {
                        // Reached only when the unique color attribute alone is on: every item's
                        // attribute is cleared.
                        for (OrderItem orderItem : itemList) {
                            changeOrderItemAttribute(orderItem, null);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //属性不一致的颜色组清空属性，一致的取第一个货品的属性
            List<Product> allProduct = SessionHelper.INSTANCE.getProducts();
            if (!allProduct.isEmpty()) {
                for (Product product : allProduct) {
                    List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
                    for (ColorGroupItem colorGroupItem : colorGroupItems) {
                        if (!OrderUtils.isAllSameAttribute(colorGroupItem)) {
                            colorGroupItem.setAttribute_id(null);
                            colorGroupItem.setAttributes(null);
                        } else {
                            // Relies on the group holding at least one order item when all
                            // attributes match.
                            colorGroupItem.setAttribute_id(colorGroupItem.getOrderItemList().get(0).getAttribute_id());
                        }
                        SessionHelper.INSTANCE.updateColorGroupItem(colorGroupItem);
                    }
                }
            }

            // Items were changed through SessionHelper, so the order's cached item list is
            // dropped.
            current().resetItems();
        }
        return null;
    }


    public void notifyEdit() {
        if (listener != null) {
            listener.onEdit();
        }
    }

    public void notifyPriceSync() {
        if (listener != null) {
            listener.onCustomPriceSync();
        }
    }

    public void notifySubtotal() {
        if (listener != null) {
            listener.notifySubtotal();
        }
    }

    public void obtainAdvanceOrder(String advanceOrderId, String advanceOrderNumber) {
        Order order = current();
        order.setAdvance_id(advanceOrderId);
        order.setAdvance_number(advanceOrderNumber);
        // Advance id and number are persisted at once.
        order.update();
    }


    /**
     * Deletes live skus (Dtime 0) of each group's product and color, then every order item
     * pointing at them. The order-item query filters only by sku id, so items in any order are
     * removed. The sku list stays in memory after the delete, so its ids can still be used.
     */
    public void onColorGroupRemove(List<ColorGroupItem> colorGroupItems) {
        if (colorGroupItems == null || colorGroupItems.isEmpty()) {
            return;
        }

        for (ColorGroupItem item : colorGroupItems) {
            if (item == null) {
                continue;
            }
            List<Sku> queryList = SessionHelper.INSTANCE.getSession()
                    .getSkuDao()
                    .queryBuilder()
                    .where(SkuDao.Properties.Goods_id.eq(item.getProduct_id()),
                            SkuDao.Properties.Color_id.eq(item.getColor_id()),
                            SkuDao.Properties.Dtime.eq(0))
                    .list();
            
            SessionHelper.INSTANCE.deleteSkus(queryList);
            
            for (Sku sku : queryList) {
                List<OrderItem> itemEntityList = SessionHelper.INSTANCE.getSession()
                        .getOrderItemDao()
                        .queryBuilder()
                        .where(OrderItemDao.Properties.SkuId.eq(sku
                                .getId()))
                        .list();
                SessionHelper.INSTANCE.deleteOrderItems(itemEntityList);
            }
        }
        current().resetItems();
    }

    public void onCustomerChangeProductLoad() {
        if (listener != null) {
            listener.onCustomerChangeProductLoad();
        }
    }

    public void onLoad() {
        // Runs before the listener so onLoad never sees items whose product is gone.
        SessionHelper.INSTANCE.checkCurrentOrderProductExist();

        if (listener != null) {
            listener.onLoad();
        }
    }

    public void onPdaDelete() {
        if (listener != null) {
            listener.onPdaDelete();
        }
    }

    public void onPendingOrderClick(final Context mContext, final Order order, final Customer customer) {

        // Tapping the order that is already current does nothing.
        if (current().getId().equals(order.getId())) {
            return;
        }

        // A non-empty cart that is not pending would be lost, so the user must confirm clearing it
        // first.
        if (current().getUnPending() && !isEmpty()) {
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.client_clearOrder)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Shopcart.getInstance().clear(true);
                            loadPendingOrder(Shopcart.this, mContext, order, customer);
                        }
                    }).show();
        } else {
            pendingOrderLoad(mContext, order, customer);
        }
    }

    public void onPendingRemove(Order order) {
        // The current id is captured before remove, because removing may change what current()
        // returns.
        Long compare = current().getId();
        getInstance().remove(order);
        if (compare.equals(order.getId())) {
            createNewOrder();
        } else {
            UpdateOrderManager.getInstance().startSync(true);
        }
    }


    public void onProductChange(Long exceptProductId) {
        if (listener != null) {
            listener.onProductChange(exceptProductId);
        }
    }


    public void onRoam() {
        if (listener != null) {
            listener.onRoam();
        }
    }

    public void pending() {
        updateOldOrderTime();
        createNewOrder();
    }

    /**
     * Re-prices every stored item of the current order for each sku in the map, persists it, and
     * returns the promotion items whose price was changed by hand. The condition is built once and
     * applies to all entries.
     */
    public List<PromotionSkuChange> priceSync(LinkedHashMap<Long, PriceWrapper> prices) {
        PriceCondition condition = new PriceCondition();
        boolean ignorePromotion  = getCurrentOrderSet().getIgnorePromotion();

        List<PromotionSkuChange> promotionSkuAdded = new ArrayList<>();
        final boolean isSale = MMKVHelper.INSTANCE.isPdaMode();
        for (Map.Entry<Long, PriceWrapper> priceEntry : prices.entrySet()) {
            List<OrderItem> orderItems = SessionHelper.INSTANCE.getOrderItems(priceEntry.getKey(), current().getId());
            BigDecimal promotionPrice = priceEntry.getValue().getPromotionPrice();

            boolean isPromotionApply = canShowPromotion() && promotionPrice != null && BigDecimalUtils.moreThanZero(promotionPrice);
            for (OrderItem orderItem : orderItems) {
                if (orderItem == null) {
                    continue;
                }
                // In PDA mode, items with quantity zero keep their price and discount untouched.
                if (isSale && 0.0 == orderItem.getNum()) {//PDA模式 QTY=0的不同步价格
                    continue;
                }
                System.currentTimeMillis();
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
                // The price is overwritten only if the user has not edited it and the line is
                // either empty (quantity 0) or refreshable while prices are not held constant.
                boolean isNeedUpdatePric = !orderItem.isPriceChanged() && (orderItem.getNum()==0 || (orderItem.getFreshEnable() && !constantPrice));
                //更新ORDER ITEM保留的价格
                if (isNeedUpdatePric) { //未更改价格，同步价格为最新
                    // Price precedence: transfer order, supplier (last purchase price or purchase
                    // price), last price, VIP level, then price_1.
                    if (current().isTransferOrder()) {
                        orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(getTransferOrderPrice(condition, priceEntry)));
                    } else if (condition.supplier) {
                        if (condition.priceInHistoryFirst) {
                            orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_in_last()));
                        } else {
                            orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_in()));
                        }
                    } else if (condition.useLastPrice) {
                        BigDecimal lastPrice = priceEntry.getValue().getPrice_last();
                        // A valid promotion price caps the chosen price. Example: last price 120
                        // with promotion 99 gives 99, while last price 80 stays 80.
                        if (isPromotionApply && lastPrice.compareTo(promotionPrice) > 0) {
                            lastPrice = promotionPrice;
                        }
                        orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(lastPrice));
                    } else if (condition.vipPriceEnable) {
                        double price = 0;
                        switch (condition.vipLevel) {
                            case 2:
                                price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_2());
                                break;
                            case 3:
                                price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_3());
                                break;
                            case 4:
                                price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_4());
                                break;
                            case 1:
                                price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                                break;
                            // VIP levels outside 1..4 fall back to price_1.
                            default:
                                price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                                break;
                        }
                        if (isPromotionApply && price > BigDecimalUtils.bigDecimalToDouble(promotionPrice)) {
                            price = BigDecimalUtils.bigDecimalToDouble(promotionPrice);
                        }
                        orderItem.setPrice(price);

                    } else {
                        double price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                        if (isPromotionApply && price > BigDecimalUtils.bigDecimalToDouble(promotionPrice)) {
                            price = BigDecimalUtils.bigDecimalToDouble(promotionPrice);
                        }
                        orderItem.setPrice(price);
                    }

                    //判断价格是否是预设活动价
                    orderItem.setIs_promotion(isPromotionApply && BigDecimalUtils.moreThanEquals(promotionPrice, BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice())));
                }




                if (orderItem.isPromotion()) {
                    // Promotion lines always get sale 1, even if a discount was edited by hand.
                    orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(BigDecimal.ONE));//促销不随客户定价等打折
                } else {
                    BigDecimal sale;
                    boolean isNeedUpdateSale =!orderItem.isSaleChanged() && (orderItem.getNum()==0 ||(orderItem.getFreshEnable() && !constantPrice));
                    //更新折扣
                    if (current().isTransferOrder()) {//转账订单 按配置决定是否带折扣
                        if(orderItem.isSaleChanged()){
                            sale = BigDecimalUtils.doubleToBigDecimal(orderItem.getSale());
                        } else {
                            sale = DataManager.getInstance().getConfig().isTransferOrderSalePriceWithDisCount() ? priceEntry.getValue().getSale_1() : BigDecimal.ONE;
                            if (condition.transferPurchaseEnable) {//转账跟随客户定价时不打折
                                sale = BigDecimal.ONE;
                            }
                        }
                        if (condition.notFollowDiscount) {//不遵守客户维护折扣 采用统一折扣
                            sale = BigDecimal.ONE;
                        }
                        orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sale));
                    } else if (isNeedUpdateSale) {
                        if (condition.useSaleInLast) {
                            sale = priceEntry.getValue().getSale_in_last();
                        } else if (condition.useLastSale) {
                            sale = priceEntry.getValue().getSale_last();
                        } else if (condition.vipSaleEnable) {
                            switch (condition.vipLevel) {
                                case 2:
                                    sale = priceEntry.getValue().getSale_2();
                                    break;
                                case 3:
                                    sale = priceEntry.getValue().getSale_3();
                                    break;
                                case 4:
                                    sale = priceEntry.getValue().getSale_4();
                                    break;
                                case 1:
                                    sale = priceEntry.getValue().getSale_1();
                                    break;
                                default:
                                    sale = priceEntry.getValue().getSale_1();
                                    break;
                            }
                        } else {
                            //默认取第一个折扣
                            sale = priceEntry.getValue().getSale_1();
                        }
                        // notFollowDiscount overrides any source with 1.
                        if (condition.notFollowDiscount) {//不遵守客户维护折扣 采用统一折扣
                            sale = BigDecimal.ONE;
                        }
                        orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sale));
                    }
                }

                // 利用这个入口更新商品和颜色尺码的价格

                if (!condition.priceHistoryFirst && product != null) {
                    product.updatePrice(priceEntry.getValue());
                }

                if (sku != null) {
                    sku.updateSale(priceEntry.getValue());
                    sku.updatePrice(priceEntry.getValue());
                    SessionHelper.INSTANCE.insertOrReplaceSku(sku);
                }

                // The old price is recomputed on every pass, including lines whose price was kept.
                // Unlike the price branch, transferPurchaseEnable here also selects purchase
                // prices.
                double oldPrice = 0;
                if (current().isTransferOrder()) {//转账订单 旧价格
                    oldPrice = BigDecimalUtils.bigDecimalToDouble(getTransferOrderPrice(condition, priceEntry));
                    orderItem.setOldPrice(oldPrice);
                } else if (condition.supplier || condition.transferPurchaseEnable) { //供货单 或转账跟随客户定价
                    if (condition.priceInHistoryFirst) {
                        oldPrice = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_in_last());
                    } else {
                        oldPrice = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_in());
                    }
                    orderItem.setOldPrice(oldPrice);

                } else if (condition.useLastPrice) {
                    BigDecimal lastPrice = priceEntry.getValue().getPrice_last();
                    if (isPromotionApply && lastPrice.compareTo(promotionPrice) > 0) {
                        lastPrice = promotionPrice;
                    }
                    orderItem.setOldPrice(BigDecimalUtils.bigDecimalToDouble(lastPrice));
                } else if (condition.vipPriceEnable) {
                    double price = 0;
                    switch (condition.vipLevel) {
                        case 2:
                            price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_2());
                            break;
                        case 3:
                            price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_3());
                            break;
                        case 4:
                            price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_4());
                            break;
                        case 1:
                            price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                            break;
                        default:
                            price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                            break;
                    }
                    if (isPromotionApply && price > BigDecimalUtils.bigDecimalToDouble(promotionPrice)) {
                        price = BigDecimalUtils.bigDecimalToDouble(promotionPrice);
                    }
                    orderItem.setOldPrice(price);
                } else {
                    double price = BigDecimalUtils.bigDecimalToDouble(priceEntry.getValue().getPrice_1());
                    if (isPromotionApply && price > BigDecimalUtils.bigDecimalToDouble(promotionPrice)) {
                        price = BigDecimalUtils.bigDecimalToDouble(promotionPrice);
                    }
                    orderItem.setOldPrice(price);
                }


                // Old sale uses the same sources as the sale above, without checking for hand
                // edits or quantity.
                BigDecimal sale = priceEntry.getValue().getSale_1();

                if (orderItem.isPromotion()) {
                    sale = BigDecimal.ONE;//促销不随客户定价等打折
                    orderItem.setOldSale(BigDecimalUtils.bigDecimalToDouble(sale));
                } else {

                    if (current().isTransferOrder()) {//转账订单 按配置决定是否带折扣
                        sale = DataManager.getInstance().getConfig().isTransferOrderSalePriceWithDisCount() ? priceEntry.getValue().getSale_1() : BigDecimal.ONE;
                        if (condition.transferPurchaseEnable) {//转账跟随客户定价时不打折
                            sale = BigDecimal.ONE;
                        }
                    } else if (condition.useSaleInLast) {
                        sale = priceEntry.getValue().getSale_in_last();
                    } else if (condition.useLastSale) {
                        sale = priceEntry.getValue().getSale_last();
                    } else if (condition.vipSaleEnable) {
                        switch (condition.vipLevel) {
                            case 2:
                                sale = priceEntry.getValue().getSale_2();
                                break;
                            case 3:
                                sale = priceEntry.getValue().getSale_3();
                                break;
                            case 4:
                                sale = priceEntry.getValue().getSale_4();
                                break;
                            case 1:
                                sale = priceEntry.getValue().getSale_1();
                                break;
                            default:
                                sale = priceEntry.getValue().getSale_1();
                                break;
                        }
                    } else {
                        sale = priceEntry.getValue().getSale_1();
                    }
                    // notFollowDiscount pins the old sale to 1.
                    orderItem.setOldSale(condition.notFollowDiscount ? 1.0d : BigDecimalUtils.bigDecimalToDouble(sale));
                }
                // Reports only promotion lines whose price was edited by hand, and only when the
                // order does not ignore promotions.
                if (orderItem.isPromotion() && !ignorePromotion && orderItem.isPriceChanged()) {
                    promotionSkuAdded.add(new PromotionSkuChange(
                            orderItem.getId(),
                            product.getItem_ref(),
                            product.getId(),
                            sku.getSize_name(),
                            Util.NullCheck(sku.getColor_name_not_size(), sku.getColor_name()),
                            orderItem.getPrice(),
                            orderItem.getOldPrice(),
                            orderItem.getAttributes()
                    ));
                }
                // Saved after price, sale, old price and old sale are all set, so one write holds
                // the whole update.
                SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                
                if (product != null) {
                    // Null tax rates leave the product's stored rates unchanged.
                    if (priceEntry.getValue().getTax_rate() != null) {
                        L.i("\u66f4\u65b0\u589e\u503c\u7a0e\u7a0e\u7387"+priceEntry.getValue().getTax_rate());
                        product.updateTaxRate(priceEntry.getValue().getTax_rate());
                    }
                    if (priceEntry.getValue().getSurtax_rate() != null) {
                        L.i("\u66f4\u65b0\u9644\u52a0\u7a0e\u7a0e\u7a0e\u7387"+priceEntry.getValue().getSurtax_rate());
                        product.updateSurtaxTaxRate(priceEntry.getValue().getSurtax_rate());
                    }
                }
            }
        }

        // Dropped once after all entries so the order rereads the saved items.
        current().resetItems();
        return promotionSkuAdded;
    }

    public void productDetailColorCompare(List<ColorGroupItem> productColorList) {
        // English collation for foreign builds, Chinese otherwise. The caller's list is sorted in
        // place.
        final Collator collator = Collator.getInstance(AppTypeUtils.isForeign() ? Locale.ENGLISH : Locale.CHINESE);
        Collections.sort(productColorList, (g1, g2) -> collator.compare(g1.getColor_name(), g2.getColor_name()));

    }


    /**
     * Also true when the product has no color groups at all.
     */
    public boolean productEmptyForCart(long productId) {
        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(productId);
        for (ColorGroupItem colorGroupItem : colorGroupItems) {
            if (OrderUtils.shouldAddToCart(colorGroupItem)) {
                return false;
            }
        }
        return true;
    }


    public void refreshCartAdapter(){
        if(this.listener != null){
            this.listener.refreshCartAdapter();
        }
    }
}
