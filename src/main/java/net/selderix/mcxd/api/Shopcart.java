package net.selderix.mcxd.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.CanShip;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.PriceWrapper;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.ReductionRule;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.helper.ReductionHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.split.SplitDataChangeListener;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.gson.GsonUtils;

public final class Shopcart {

    /**
     * Null until init runs, so getInstance returns null before that.
     */
    private static Shopcart instance = null;
    private BigDecimal positiveNumber = BigDecimal.ZERO;
    private BigDecimal negativeNumber = BigDecimal.ZERO;
    private BigDecimal positiveNumberWithPacket = BigDecimal.ZERO;
    private BigDecimal negativeNumberWithPacket = BigDecimal.ZERO;
    private BigDecimal positivePrice = BigDecimal.ZERO;
    private BigDecimal negativePrice = BigDecimal.ZERO;
    private BigDecimal deductionPrice = BigDecimal.ZERO;


    private Shopcart(Gson gson) {
        this.gson = gson;
    }

    public static Shopcart getInstance() {
        return instance;
    }

    public static void init(Gson gson) {
        instance = new Shopcart(gson);
    }

    public static void loadPendingOrder(Shopcart shopcart, Context context, Order order, Customer customer) {
        shopcart.pendingOrderLoad(context, order, customer);
    }

    /**
     * Order types 2 and 27 default to a supplier. Type 6 gives a customer only with pre-sell
     * permission, otherwise a supplier. All other types give a customer.
     */
    private Customer createDefaultClient() {
        Customer customer;
        switch (getDefaultOrderType()) {
            case 2:
            case 27:
                customer = Customer.defaultSupplier();
                break;
            case 6:
                if (ConfigCenterManager.INSTANCE.getPermission().isAddPreSellOrderEnable()) {
                    customer = Customer.defaultCustomer();
                } else {
                    customer = Customer.defaultSupplier();
                }
                break;
            default:
                customer = Customer.defaultCustomer();
                break;
        }
        return customer;
    }

    private int getDefaultOrderType() {
        return DataManager.getInstance().getConfig().getOrderAuthority().getDefaultOrderType();
    }

    /**
     * The new order's id is made current before syncing, so lastOrder reads this order. The
     * default client here is not stored, unlike in lastOrder.
     */
    private void createNewOrder() {
        order = createOrder(true, null);
        long lastInsertId = SessionHelper.INSTANCE.insertOrder(order);
        customer = createDefaultClient();
        Logger.e("pending: %s", lastInsertId);
        MMKVHelper.INSTANCE.setCurrentOrderId(lastInsertId);
        UpdateOrderManager.getInstance().startSync(true);
        if (listener != null) {
            listener.onCartClear();
        }
    }

    // Loads the stored current order, or creates and stores a new one with a default client
    private Order lastOrder() {
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        long currentOrderId = mmkvHelper.getCurrentOrderId();
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        Order order = sessionHelper.getOrder(currentOrderId);
        Logger.d("lastOrder: %s, %s, %s", getCurrentOrderIdKey(), currentOrderId, order == null);
        if (order == null) {
            Customer customer = createDefaultClient();
            sessionHelper.insertOrReplaceCustomer(customer);
            order = createOrder(false, customer);
            Long insertedId = sessionHelper.insertOrder(order);
            Logger.d("lastOrder-insert: %s", insertedId);
            mmkvHelper.setCurrentOrderId(insertedId);
        }
        return order;
    }

    private static final String CURRENT_ORDER_ID = "CURRENT_ORDER_ID";
    public static final String INVENTORY_DESIGNATION_PRODUCT = "inventory_designation_product";
    public static final String INVENTORY_GOODS_BRAND = "goods.brand";
    public static final String INVENTORY_GOODS_CATEGORY = "goods.category";
    public static final String INVENTORY_GOODS_INTERSECTION = "goods.intersection";
    public static final String INVENTORY_GOODS_SEASON = "goods.season";
    public static final String INVENTORY_GOODS_YEAR = "goods.year";

    private static final Long INVALID_ID = -1L;

    private static final String ROAM_ORDER_ID = "ROAM_ORDER_ID";


    private static long lastCreateTime = 0;
    private static int sequence = 0;

    /**
     * Gives each order a distinct stamp even when several are created in one millisecond. At clock
     * 5000 the first call returns 5000000 and the next call in that same millisecond returns
     * 5000001. The sequence stays within 0..999, so a stamp never reaches the next millisecond's
     * range. Past 999 it waits 1 ms, reads the clock again and restarts at 0.
     */
    private synchronized long generateUniqueCreateTime() {
        long currentTime = System.currentTimeMillis();

        if (currentTime == lastCreateTime) {
            sequence++;
            if (sequence > 999) {
                try {
                    Thread.sleep(1);  // Sleep 1ms to avoid conflict
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers can still see it; a stamp is still
                    // returned.
                    Thread.currentThread().interrupt();
                }
                currentTime = System.currentTimeMillis();
                sequence = 0;
            }
        } else {
            sequence = 0;
        }

        lastCreateTime = currentTime;
        // Milliseconds times 1000 plus the sequence within the same millisecond
        return currentTime * 1000 + sequence;
    }

    private String adaptationDiscount(String discountString) {
        if (AppTypeUtils.isForeign() && !TextUtils.isEmpty(discountString)) {
            if (discountString.length() == 1) {
                // When AppTypeUtils.isForeign() is true, the discount is turned into a percentage
                // off: "8" gives (10 - 8) × 10 = 20, and "8.5" gives 15.0 before subZeroAndDot. A
                // non-numeric string throws NumberFormatException. Empty input, or any input when
                // isForeign() is false, comes back unchanged.
                return String.valueOf((10 - Integer.parseInt(discountString)) * 10);
            } else {
                double v = Double.parseDouble(discountString);
                BigDecimal bigDecimal = BigDecimal.valueOf(10).subtract(BigDecimal.valueOf(v)).multiply(BigDecimal.valueOf(10));
                String vString = String.valueOf(bigDecimal.doubleValue());

                return subZeroAndDot(vString);
            }

        } else {
            return discountString;
        }
    }

    /**
     * Deduction plus every payment's price; with no pays this is the deduction alone.
     */
    private BigDecimal getTotalPaid() {
        BigDecimal totalPaid = getDeductionPrice();
        for (Pay pay : getPays()) {
            totalPaid = totalPaid.add(pay.price);
        }
        return totalPaid;
    }

    private List<Long> currentProductDeletedSkuIds;
    // Store the global unit price
    private Map<Long, BigDecimal> globalPrice;
    // Store the global package
    private Map<Long, Integer> globalPacket;
    // Store the global discount
    private Map<Long, BigDecimal> globalDiscount;
    // The current order
    private Order order;
    // The customer for the current order.
    private Customer customer;
    private List<Pay> pays;
    private ShopcartListener listener;
    // Listener for split data changes
    private SplitDataChangeListener splitDataChangeListener;
    private Map<Long, Integer> colorPackage = new HashMap<>();
    private Gson gson;

    private BigDecimal skuNumber = BigDecimal.ZERO;
    private boolean constantPrice = false;

    private Map<Long, Integer> getGlobalPacket() {
        if (globalPacket == null) {
            globalPacket = new HashMap<>();
        }
        return globalPacket;
    }

    private Map<Long, BigDecimal> getGlobalPrice() {
        if (globalPrice == null) {
            globalPrice = new HashMap<>();
        }
        return globalPrice;
    }

    /**
     * Part of the total the order discount must not touch. It adds the promotion total when
     * getPayPromotion is false and promotion goods exist, and the discount-goods total when
     * getDiscountReduction is false. Goes through getInstance, so init must already have run.
     */
    private static BigDecimal getNoDiscountTotalPrice() {
        BigDecimal noDiscountTotalPrice = BigDecimal.ZERO;
        if (!getInstance().getCurrentOrderSet().getPayPromotion() && getInstance().hasPromotionGood()) {
            noDiscountTotalPrice = BigDecimalUtils.safeAdd(getInstance().getPromotionTotalPrice(), noDiscountTotalPrice);
        }
        if (!getInstance().getCurrentOrderSet().getDiscountReduction()) {
            noDiscountTotalPrice = BigDecimalUtils.safeAdd(getInstance().getDiscountTotalPrice(), noDiscountTotalPrice);
        }
        return noDiscountTotalPrice;
    }

    /**
     * For shipping, a can-ship record's unit number overrides the SKU's own pack size.
     */
    private BigDecimal getNumPerPack(boolean forShipping, SkuInfo skuInfo) {
        if (forShipping) {
            CanShip canShip = skuInfo.getCanShip();
            if (canShip != null) {
                return BigDecimalUtils.stringToBigdecimal(canShip.getUnit_number());
            }
        }
        return skuInfo.getNum_per_pack();
    }

    /**
     * For shipping, the can-ship quantity is used only when the record exists and
     * useCanShipQuantity is set. Otherwise the unshipped remainder is used, e.g. 10 ordered and 4
     * shipped leaves 6.
     */
    private BigDecimal getQuantity(boolean forShipping, boolean useCanShipQuantity, SkuInfo skuInfo) {
        if (forShipping) {
            CanShip canShip = skuInfo.getCanShip();
            if (canShip != null && useCanShipQuantity) {
                return BigDecimalUtils.stringToBigdecimal(canShip.getQuantity());
            }
            // Remaining quantity not yet shipped
            return BigDecimalUtils.safeSubtract(skuInfo.getQuantity(), skuInfo.getShippedQuantity());
        }
        return skuInfo.getQuantity();
    }

    /**
     * Tax comes from one of two paths. With plugin 232 on, each goods line's due price is taxed at
     * its own product's rates; otherwise totalPrice is taxed at the global rates. Rates are
     * percentages, so a total of 200 at VAT 13 gives 26. Dividing by 100 always terminates, so the
     * divide without a scale cannot throw.
     */
    private BigDecimal getTax(BigDecimal totalPrice) {
        BigDecimal tax = BigDecimal.ZERO;
        if (getInstance().getOrderTaxEnable()) {
            if (DataManager.getInstance().getPluginStatus(232)) {
                try {
                    Tuple2 orderFixedParams = FlutterCashManager.getOrderFixedParams();
                    Map<String, Object> params = new HashMap<>();
                    String orderJson = (String) ((Map) orderFixedParams._1).get("order");
                    List emptyGoods = new ArrayList<>();
                    params.put("goods_list",
                            orderJson != null && !orderJson.isEmpty()
                            ? (List) GsonUtils.getInstance()
                            .fromJson(orderJson, new TypeToken<List<Map<String, Object>>>() {}.getType()) : emptyGoods);
                    // Copied after goods_list is set, so a goods_list key in the fixed params
                    // replaces the parsed list.
                    params.putAll((Map) orderFixedParams._1);
                    // Compute the due price of each goods by the sale config
                    TaxManager.getInstance()
                            .calcDocSaleOnGoodsByConfig(params,
                            DataCenterManager.INSTANCE.getDocSaleConfigArray().getList());
                    List goodsList = (List) params.get("goods_list");
                    if (goodsList != null && !goodsList.isEmpty()) {
                        for (Map goods : (List<Map>) goodsList) {
                            if (goods.containsKey("due_price")) {
                                // Gson reads untyped JSON numbers as Double, hence the Double
                                // casts and rounding sku_id back to a long. Goods without
                                // due_price, or whose product isn't found, add no tax.
                                BigDecimal duePrice = BigDecimalUtils.doubleToBigDecimal((Double) goods.get("due_price"))
                                        .setScale(PrecisionHelper.getCommonPrecision(20), BigDecimal.ROUND_HALF_UP);
                                Product product = SessionHelper.INSTANCE.getProductBySku(Math.round(((Double) goods.get("sku_id"))
                                        .doubleValue()));
                                if (product != null) {
                                    Tuple2 productTax = TaxManager.getInstance().getProductTax(product);
                                    BigDecimal vat = duePrice.multiply((BigDecimal) productTax._1)
                                            .divide(BigDecimal.valueOf(100L))
                                            .setScale(PrecisionHelper.getCommonPrecision(21), BigDecimal.ROUND_HALF_UP);
                                    BigDecimal surcharge = BigDecimal.ZERO;
                                    if (DataManager.getInstance().hasSurchargeTax()) {
                                        surcharge = duePrice.multiply((BigDecimal) productTax._2)
                                                .divide(BigDecimal.valueOf(100L))
                                                .setScale(PrecisionHelper.getCommonPrecision(22), BigDecimal.ROUND_HALF_UP);
                                    }
                                    tax = BigDecimalUtils.safeAdd(tax,
                                            vat.add(surcharge).setScale(PrecisionHelper.getCommonPrecision(23), BigDecimal.ROUND_HALF_UP));
                                }
                            }
                        }
                        L.i("\u5747\u644a\u7b97\u6cd5\u540e\u7684\u7ed3\u679c ========");
                        L.json(GsonUtils.getInstance().beanToJson(goodsList));
                    }
                    // Tax on the shipping price
                    if (DataManager.getInstance().getCompanyInfo().isVatWithFreight()) {
                        // Freight tax uses the global rates, not any product's rates.
                        Tuple2 globalVat = TaxManager.getInstance().getGlobalVat();
                        BigDecimal shippingVat = BigDecimal.valueOf(order.getShipping_price().doubleValue())
                                .multiply((BigDecimal) globalVat._1).divide(BigDecimal.valueOf(100L))
                                .setScale(PrecisionHelper.getCommonPrecision(29), BigDecimal.ROUND_HALF_UP);
                        BigDecimal shippingSurcharge = BigDecimal.ZERO;
                        if (DataManager.getInstance().hasSurchargeTax()) {
                            shippingSurcharge = BigDecimal.valueOf(order.getShipping_price().doubleValue())
                                    .multiply((BigDecimal) globalVat._2).divide(BigDecimal.valueOf(100L))
                                    .setScale(PrecisionHelper.getCommonPrecision(30), BigDecimal.ROUND_HALF_UP);
                        }
                        tax = BigDecimalUtils.safeAdd(tax, BigDecimalUtils.safeAdd(shippingVat, shippingSurcharge));
                    }
                } catch (Exception e) {
                    L.e("\u9644\u52a0\u7a0e\u8ba1\u7b97\u9519\u8bef\uff1a" + e.getMessage());
                }
            } else {
                Tuple2 globalVat = TaxManager.getInstance().getGlobalVat();
                BigDecimal vat = totalPrice.multiply((BigDecimal) globalVat._1).divide(BigDecimal.valueOf(100L))
                        .setScale(PrecisionHelper.getCommonPrecision(26), BigDecimal.ROUND_HALF_UP);
                if (DataManager.getInstance().hasSurchargeTax()) {
                    // In this branch tax first holds only the surcharge, then VAT is added to it.
                    tax = totalPrice.multiply((BigDecimal) globalVat._2).divide(BigDecimal.valueOf(100L))
                            .setScale(PrecisionHelper.getCommonPrecision(27), BigDecimal.ROUND_HALF_UP);
                }
                tax = BigDecimalUtils.safeAdd(vat, tax);
            }
        }
        // Every path ends rounded to the same common precision.
        return tax.setScale(PrecisionHelper.getCommonPrecision(28), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Order of precedence: a matching reduction rule wins, and it also clears the order's own
     * discount and saves that. Next, a zero discount adds only shipping. Otherwise discountType 0
     * applies a ratio and any other type subtracts a fixed amount. Flat example: total 100,
     * discount 5 and shipping 10 give 105 before PRICE rounding.
     */
    private static BigDecimal getTotalPriceNoTax(Order pendingItem, BigDecimal totalWholePrice, Double discount, int discountType, Double shippingPrice) {
        //reduction
        ReductionRule reductionRule = ReductionHelper.INSTANCE.calculationReduction(pendingItem, totalWholePrice);
        OrderSetHelper.INSTANCE.updateReductionInfo(pendingItem, reductionRule);
        if (reductionRule != null) {
            pendingItem.setDiscount(0.0);
            pendingItem.setDiscountType(0);
            pendingItem.update();

            BigDecimal reductionValue = reductionRule.getReductionValue(totalWholePrice);
            BigDecimal singlePrice = totalWholePrice.subtract(reductionValue).add(BigDecimal.valueOf(shippingPrice.doubleValue()));
            singlePrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(singlePrice, PrecisionAndStrategy.getPRICE());
            return singlePrice;
        }
        //no discount
        if (discount == 0.0) {
            BigDecimal singlePrice = totalWholePrice.add(BigDecimal.valueOf(shippingPrice.doubleValue()));
            singlePrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(singlePrice, PrecisionAndStrategy.getPRICE());
            return singlePrice;
        }

        if (discountType == 0) {  //ZK:按照折扣
            if (discount < 0) {
                // A negative ratio becomes one minus it, so -0.1 turns into a factor of 1.1.
                discount = 1 - discount;
            }
            BigDecimal noDiscountTotalPrice = getNoDiscountTotalPrice();
            // Only the part outside the excluded total is discounted. With total 100, excluded 20,
            // ratio 0.9 and shipping 10: 80 × 0.9 = 72, then 72 + 20 + 10 = 102. The discounted
            // part is rounded with PRICE_SKU_SUB before the sum is rounded with PRICE.
            BigDecimal discountTotalPrice = BigDecimalUtils.safeMultiply(BigDecimalUtils.safeSubtract(totalWholePrice, noDiscountTotalPrice),
                    BigDecimalUtils.doubleToBigDecimal(discount));

            noDiscountTotalPrice = BigDecimalUtils.safeAdd(PrecisionStrategyHelper.bigDecimalToBigDecimal(discountTotalPrice, PrecisionAndStrategy.getPRICE_SKU_SUB()), noDiscountTotalPrice);
            noDiscountTotalPrice = BigDecimalUtils.safeAdd(noDiscountTotalPrice, BigDecimalUtils.doubleToBigDecimal(shippingPrice));
            noDiscountTotalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(noDiscountTotalPrice, PrecisionAndStrategy.getPRICE());
            return noDiscountTotalPrice;
        } else {
            BigDecimal singlePrice = totalWholePrice.subtract(BigDecimal.valueOf(discount.doubleValue())).add(BigDecimal.valueOf(shippingPrice.doubleValue()));
            singlePrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(singlePrice, PrecisionAndStrategy.getPRICE());
            return singlePrice;
        }
    }

    /**
     * Purchase transfers use price_in only with add-purchase permission and price-in not hidden,
     * else zero. Sales transfers pick price_2..price_4 for choices 1..3 when customer prices are
     * enabled and permitted. Every other case uses price_1.
     */
    private BigDecimal getTransferOrderPrice(PriceCondition condition, Map.Entry<Long, PriceWrapper> entry) {
        DataManager.getInstance().getConfig();
        boolean customerPriceEnable = DataManager.getInstance().getIsCustomerPriceEnable()
                && ConfigCenterManager.INSTANCE.getPermission().isUseCustomerPriceEnable();
        BigDecimal price;
        if (condition.transferPurchaseEnable) {
            ConfigCenterManager manager = ConfigCenterManager.INSTANCE;
            price = manager.getPermission().isAddPurchaseOrderEnable()
                    && !manager.getPermission().isHidePriceInEnable() ? entry.getValue().getPrice_in() : BigDecimal.ZERO;
        } else if (customerPriceEnable) {
            switch (MMKVHelper.INSTANCE.getTransferSalePriceChoice()) {
                case 1:
                    price = entry.getValue().getPrice_2();
                    break;
                case 2:
                    price = entry.getValue().getPrice_3();
                    break;
                case 3:
                    price = entry.getValue().getPrice_4();
                    break;
                default:
                    price = entry.getValue().getPrice_1();
                    break;
            }
        } else {
            price = entry.getValue().getPrice_1();
        }
        return price;
    }

    private void insertOrUpdateOrderItemSaleHistory(OrderItem orderItem, List<SkuSaleHistory> saleHistories) {
        orderItem.setSale_history(saleHistories);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
    }

    /**
     * Acts only when local setting -303 is on. It drops groups whose real total is zero, that
     * carry an auto attribute and whose auto state isn't 2, from both the list and storage.
     */
    private void checkColorGroup(List<ColorGroupItem> pColorGroupItems) {
        boolean isEnableDelete = LocalSettingHelper.INSTANCE.getLocalPluginSetting(-303);
        if (isEnableDelete) {
            List<ColorGroupItem> deleteColorGroups = new ArrayList<>();
            for (ColorGroupItem group : pColorGroupItems) {
                if (BigDecimalUtils.equalZero(OrderUtils.getRealTotalNumber(group)) && isAutoAttribute(group) && OrderUtils.getAutoAttributeState(group) != 2) {
                    deleteColorGroups.add(group);
                }
            }
            if (deleteColorGroups.size() > 0) {
                pColorGroupItems.removeAll(deleteColorGroups);
                SessionHelper.INSTANCE.deleteColorGroupItems(deleteColorGroups);
            }
            deleteColorGroups.clear();
        }
    }

    private void checkCurrentGroups(Product currentProduct, List<ColorGroupItem> pColorGroupItems) {
        // Distinct colors are collected first, so each color is checked once however many groups
        // share it.
        Set<Long> ids = new HashSet<>();
        for (ColorGroupItem pColorGroupItem : pColorGroupItems) {
            ids.add(pColorGroupItem.getColor_id());
        }
        for (Long color_id : ids) {
            List<ColorGroupItem> items = SessionHelper.INSTANCE.getColorGroupItemsWithColorId(currentProduct.getId(), color_id);
            // Only colors stored with more than one group are pruned; afterwards the product's
            // groups are queried again.
            if (items.size() > 1) {
                checkColorGroup(items);
                colorRepeatTrouble(items);
            }
        }
        ids.clear();

        SessionHelper.INSTANCE.queryColorGroupItem(currentProduct);
    }

    /**
     * Keeps the first group for each attribute id and deletes later ones. ArrayList.contains
     * matches null, so groups without an attribute id are also reduced to one.
     */
    private void colorRepeatTrouble(List<ColorGroupItem> items) {
        List<Long> exists = new ArrayList<>();
        List<ColorGroupItem> deletes = new ArrayList<>();
        for (ColorGroupItem item : items) {
            if (!exists.contains(item.getAttribute_id())) {
                exists.add(item.getAttribute_id());
            } else {
                deletes.add(item);
            }
        }
        if (deletes.size() > 0) {
            items.removeAll(deletes);
            SessionHelper.INSTANCE.deleteColorGroupItems(deletes);
        }
        exists.clear();
        deletes.clear();
    }

    private boolean isAutoAttribute(ColorGroupItem colorGroupItem) {
        if (colorGroupItem == null || colorGroupItem.getAttribute_id() == null) {
            return false;
        }
        return OrderUtils.isAutoAttribute(colorGroupItem.getAttribute_id());
    }

    // 颜色组排序，按本地设置的排序方式
    private static int compareColorsBySetting(Collator collator, ColorGroupItem o1, ColorGroupItem o2) {
        // Mode 0 or an unknown mode sorts by order_by ascending, 1 by color name through the
        // collator, 2 by stock descending and 3 by highest max SKU id first.
        int sort = LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_PRODUCT_COLOR_SORT_MODE");
        switch (sort) {
            case 0:
                // 默认
                return o1.getOrder_by() - o2.getOrder_by();
            case 1:
                // 按颜色字母
                return collator.compare(o1.getColor_name_not_size(), o2.getColor_name_not_size());
            case 2:
                // 按库存情况
                return (int) (o2.getStock() - o1.getStock());
            case 3:
                // 按上架情况
                return (int) (o2.getMaxSkuId() - o1.getMaxSkuId());
            default:
                // 默认
                return o1.getOrder_by() - o2.getOrder_by();
        }
    }

    /**
     * Returns null and stores nothing when either input is null or the sample has no items. The
     * attribute is stored before the group, and the group before its items, because each step
     * reads the id of the one before it.
     */
    private ColorGroupItem createAttributeGroup(ColorGroupItem sampleColor, Attributes attribute) {
        if (sampleColor == null || attribute == null
                || sampleColor.getOrderItemList() == null
                || sampleColor.getOrderItemList().isEmpty()) {
            return null;
        }

        ColorGroupItem autoColorGroup = ColorGroupItem.createColorGroupItem(sampleColor, true);

        SessionHelper.INSTANCE.insertOrReplaceAttribute(attribute);

        autoColorGroup.setAttribute_id(attribute.getId());
        // Cleared so the copy does not carry the sample group's id.
        autoColorGroup.setId(null);
        // 插入新的属性组
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(autoColorGroup);

        int count = sampleColor.getOrderItemList().size();
        List<OrderItem> orderItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            OrderItem orderItem = OrderItem.createOrderItem(sampleColor.getOrderItemList().get(i));
            // Each copied item gets a fresh id, the new attribute and group, and zero quantity,
            // and is then priced by attribute.
            orderItem.setId(null);
            orderItem.setAttribute_id(attribute.getId());
            orderItem.setGroupId(autoColorGroup.getId());
            orderItem.setNum(0D);
            orderItems.add(orderItem);
        }

        SessionHelper.INSTANCE.updateOrderItems(orderItems);
        updatePriceByAttribute(orderItems);
        return autoColorGroup;
    }

    // 合并colorGroup, 两个colorGroup之间是否可以合并必须先进行是否可以合并的判断
    private void mergeGroupItem(ColorGroupItem deleteGroup, ColorGroupItem saveGroup, boolean needDeleteOldGroup, boolean isMergeNum) {
        if (deleteGroup == null || saveGroup == null
                || deleteGroup.getOrderItemList().size() < 1
                || saveGroup.getOrderItemList().size() < 1
                || deleteGroup.getOrderItemList().size() != saveGroup.getOrderItemList().size()) {
            return;
        }

        // 对应的 OrderItem是 saveGroup的一一对应
        int count = saveGroup.getOrderItemList().size();
        for (int i = 0; i < count; i++) {
            OrderItem newItem = deleteGroup.getOrderItemList().get(i);
            // Prices are reset on both sides whether or not quantities are merged.
            newItem.resetPriceByAttribute();
            OrderItem curItem = saveGroup.getOrderItemList().get(i);
            curItem.resetPriceByAttribute();

            // 合并数量
            if (isMergeNum) {
                boolean isEnableAutoAttr = LocalSettingHelper.INSTANCE.getLocalPluginSetting(-303);
                // Quantities move into saveGroup and the source drops to zero. For example 3 and
                // -5 give -2, which with setting -303 on takes the auto return attribute.
                curItem.setNum(newItem.getNum() + curItem.getNum());
                if (curItem.getNum() < 0) {
                    if (isEnableAutoAttr) {
                        curItem.setAttributes(OrderUtils.getAutoAttributeReturn());
                    }
                }
                newItem.setNum(0D);
            }
        }

        // The source group's items are either deleted along with the group or saved in their
        // updated state; saveGroup is always saved last.
        if (needDeleteOldGroup) {
            // 删除旧的条目
            SessionHelper.INSTANCE.deleteOrderItems(deleteGroup.getOrderItemList());
            // 删除属性条目
            SessionHelper.INSTANCE.deleteColorGroup(deleteGroup);
        } else {
            SessionHelper.INSTANCE.updateOrderItems(deleteGroup.getOrderItemList());
        }

        SessionHelper.INSTANCE.updateOrderItems(saveGroup.getOrderItemList());
    }
}
