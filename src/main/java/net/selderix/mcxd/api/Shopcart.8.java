package net.selderix.mcxd.api;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.dao.SkuStock;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

/**
 * 管理当前订单及其订单商品
 */
public final class Shopcart {

    /**
     * Cached cart totals, set only by updateNum and updatePrice.
     */
    private BigDecimal positiveNumber;
    private BigDecimal negativeNumber;
    private BigDecimal positiveNumberWithPacket;
    private BigDecimal negativeNumberWithPacket;
    private BigDecimal skuNumber;
    private BigDecimal positivePrice;
    private BigDecimal negativePrice;

    private ShopcartListener listener;                  // Shopcart监听器

    private Customer customer;                          // 当前订单的客户

    private Map<Long, Integer> globalPacket;

    /**
     * 设置当前的订单类型，并按订单类型调整订单的相关内容
     */
    public void setType(int type, boolean notify) {
        Order o = current();
        o.setType(type);

        // Transfer and advance orders carry no shipping price or advance id, and transfer orders
        // also get a discount of 0.
        if (o.isTransferOrder() || o.isAdvanceOrder()) {

            if (o.isTransferOrder()) {
                o.setDiscount(0.0);//调拨单折扣置为0
            }

            o.setShipping_price(0.0);
            o.setAdvance_id("");
        } else if (o.isExpenseOrder()) {
            // An expense order always gets the default client, replacing any chosen customer.
            customer = createDefaultClient();
        }
        // The order is saved before listeners are told, so they read the new type.
        o.update();

        if (notify && listener != null) {
            listener.onOrderTypeChange();
        }
    }

    /**
     * 去掉小数末尾多余的0和小数点，如1.000转1
     */
    public String subZeroAndDot(String s) {
        // This only runs when a dot appears after the first character. "100" therefore keeps its
        // zeros, and a string starting with "." is returned unchanged.
        if (s.indexOf(".") > 0) {
            // The trailing anchor makes the lazy "0+?" still remove every trailing zero. "1.500"
            // becomes "1.5", and "1.000" becomes "1." and then "1" on the next line.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public void syncLocalSetting() {
        if (listener != null) {
            listener.syncLocalSetting();
        }
    }

    public String toDecimalDiscountNumStr(BigDecimal discount) {
        String disCount = "";
        // Null or a discount equal to 1 counts as no discount and produces an empty string before
        // adaptation.
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            // The discount is shown times ten, so 0.85 appears as 8.5.
            disCount = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN), PrecisionAndStrategy.getDISCOUNT(), true, true);
            disCount = Util.trimZero(disCount);
        }
        return adaptationDiscount(disCount);
    }

    //折扣乘以10后显示
    public String toDiscountNumStr(BigDecimal discount) {
        String disCount = "";
        if (AppTypeUtils.isForeign()) {
            return showForeignDiscount(discount);
        }
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            disCount = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN), PrecisionAndStrategy.getDISCOUNT(), true, true);
            disCount = Util.trimZero(disCount);
        }
        if (!AppTypeUtils.isForeign()) {
            // Outside the foreign path, the dot is dropped unless the text starts with "0": "8.5"
            // shows as "85", while "0.5" keeps its dot.
            if (disCount.contains(".") && !disCount.startsWith("0")) {
                disCount = disCount.replaceAll("\\.", "");
            }
        }
        return adaptationDiscount(disCount);
    }

    public String toStockString(BigDecimal stock, BigDecimal unitPakage) {
        String stockStr = PrecisionStrategyHelper.bigDecimalToString(stock, PrecisionAndStrategy.getINTEGER(), true);
        String packStr = PrecisionStrategyHelper.bigDecimalToString(unitPakage, PrecisionAndStrategy.getQUANTITY(), true);

        //2,2x1
        StringBuilder stringBuilder = new StringBuilder(stockStr);
        // With a nonzero pack size the text reads like "2,2x1": integer stock, then pack size
        // times one. A zero pack size shows the stock alone.
        if (!BigDecimalUtils.equalZero(unitPakage)) {
            stringBuilder.append(",").append(packStr).append("x1");
        }
        return stringBuilder.toString();
    }

    /**
     * 把Product的ColorGroupItem的时间更新为当前时间
     *
     * @param product 需要更新的Product
     */
    public void updateColorGroupItemsTime(Product product) {
        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
        // All items share one timestamp and are saved in a single batch.
        long time = System.currentTimeMillis();
        for (ColorGroupItem colorGroupItem : colorGroupItems) {
            colorGroupItem.setTime(time);
        }

        SessionHelper.INSTANCE.updateColorGroups(colorGroupItems);
    }

    /**
     * 更新当前的订单的客户信息
     */
    public void updateCustomer(Customer client) {
        // 同一客户时保留原客户的地址信息
        if (customer != null && client != null && customer.getId().equals(client.getId())) {
            client.updateAddress(customer);
        }

        customer = client;
        SessionHelper.INSTANCE.insertOrReplaceCustomer(client);
    }

    public void updateCustomerDebt(double debt) {
        customer().setDebt(debt);
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
    }

    /**
     * 更新购物车的各种数量的和
     */
    public void updateNum(BigDecimal posNum, BigDecimal posPackNum, BigDecimal negNum, BigDecimal negPackNum, BigDecimal skuNum) {
        // The totals are stored as given, without checking them.
        positiveNumber = posNum;
        positiveNumberWithPacket = posPackNum;
        negativeNumber = negNum;
        negativeNumberWithPacket = negPackNum;
        skuNumber = skuNum;
    }

    /**
     * 更新SKU的相关价格和折扣
     *
     * @param product      需要更新的Product
     * @param sku          订单商品对应的SKU
     * @param orderItem    需要更新的订单商品（每一项SKU）
     * @param priceCondition 价格和折扣需要根据的条件，包括VIP等级等
     */
    public void updateOrderItemPrice(Product product,
                                     ProductDetail productDetail,
                                     Sku sku,
                                     OrderItem orderItem,
                                     PriceCondition priceCondition) {
        boolean needSaveOrderItem = false;

        boolean used = canShowPromotion()
                && productDetail != null
                && productDetail.getPromotionPrice() != null
                && BigDecimalUtils.moreThanZero(productDetail.getPromotionPrice());
        // 先获取当前SKU的原来的价格，如果是用户手动修改的，不会重复获取
        if (!orderItem.isPriceChanged()) {
            needSaveOrderItem = true;
            // 调拨订单按照商品的相关价格进行计算
            if (current().isTransferOrder()) {

                // 是否使用ABCD价格
                boolean showABCDPrice = EnableCenter.isShowTransferOrderABCDPrice();
                orderItem.setPrice(sku.getNowPrice(priceCondition.transferPurchaseEnable, showABCDPrice, MMKVHelper.INSTANCE.getTransferSalePriceChoice()));
            }
            // 其他订单，按照VIP、客户类型和默认price进行计算
            else {
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(product.getCustomerPrice(priceCondition.vipLevel, customer().getType(), sku)));
                // The promotion flag is set from the price just stored, before the discount block
                // runs. getCustomerSale reads orderItem.isPromotion(), so moving this step below
                // the discount calculation would price the discount against a stale flag.
                orderItem.setIs_promotion(sku.isPromotion(BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice())) ? 1 : 0);
            }
        }

        // 先获取当前SKU的原来的折扣，如果是用户手动修改的，不会重复获取
        if (!orderItem.isSaleChanged()) {
            needSaveOrderItem = true;
            // 调拨订单按照商品的相关折扣进行计算
            if (current().isTransferOrder()) {
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sku.getNowSale(priceCondition.transferPurchaseEnable, DataManager.getInstance().getConfig().isTransferOrderSalePriceWithDisCount())));
            }
            // 其他订单，按照VIP、客户类型和默认sale进行计算
            else {
                BigDecimal sale = priceCondition.notFollowDiscount ? BigDecimal.ONE : sku.getCustomerSale(priceCondition.vipLevel, customer().getType(), orderItem.isPromotion());
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sale));
            }
        }

        // oldPrice is refreshed only when a ProductDetail is given. Callers that pass null, such
        // as updateProductColorGroup, leave it untouched.
        if (productDetail != null && sku != null) {

            // The reference price is chosen by priority: transfer order, then supplier, then
            // last-sale-price-first, then VIP price, then the default price.
            BigDecimal oldPrice;

            // 调拨订单按照商品的相关价格进行计算
            if (current().isTransferOrder()) {
                Double nowPrice = sku.getNowPrice(priceCondition.transferPurchaseEnable, EnableCenter.isShowTransferOrderABCDPrice(), MMKVHelper.INSTANCE.getTransferSalePriceChoice());
                oldPrice = BigDecimalUtils.doubleToBigDecimal(nowPrice);
            }
            // 供应商，根据是否使用上次进价分别取上次进价或者进价
            else if (priceCondition.supplier) {
                if (priceCondition.usePriceInLast) {
                    oldPrice = Util.NullCheck(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in_last()), BigDecimal.ZERO);
                } else {
                    oldPrice = Util.NullCheck(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in()), BigDecimal.ZERO);
                }
            }
            // 根据是否设置上次出货价优先读取
            else if (priceCondition.priceHistoryFirst) {
                oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_history(), 0.0);
                // 促销价更低时取促销价
                if (used) {
                    // The promotion price replaces the reference price only when it is lower and
                    // promotions may be shown.
                    if (oldPrice.compareTo(sku.getPromotionPriceBigDecimal()) > 0) {
                        oldPrice = sku.getPromotionPriceBigDecimal();
                    }
                }
            }
            // 如果开启了VIP功能，按照VIP等级取价格
            else if (priceCondition.vipPriceEnable) {
                // Level 1 and any unknown level fall through to the default price. Only levels 2
                // to 4 have their own price.
                switch (priceCondition.vipLevel) {
                    case 2:
                        oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_2());
                        break;
                    case 3:
                        oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_3());
                        break;
                    case 4:
                        oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_4());
                        break;
                    default:
                        oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getDefaultPrice());
                        break;
                }
                // 促销价更低时取促销价
                if (used) {
                    if (oldPrice.compareTo(sku.getPromotionPriceBigDecimal()) > 0) {
                        oldPrice = sku.getPromotionPriceBigDecimal();
                    }
                }
            }
            // 默认使用新Price
            else {
                oldPrice = BigDecimalUtils.doubleToBigDecimal(sku.getDefaultPrice());
                if (used) {
                    if (oldPrice.compareTo(sku.getPromotionPriceBigDecimal()) > 0) {
                        oldPrice = sku.getPromotionPriceBigDecimal();
                    }
                }
            }
            orderItem.setOldPrice(BigDecimalUtils.bigDecimalToDouble(oldPrice));
            needSaveOrderItem = true;
        }

        if (sku != null) {
            BigDecimal oldSale = BigDecimal.ONE;
            // 调拨订单按照商品的相关折扣进行计算
            if (current().isTransferOrder()) {
                oldSale = sku.getNowSale(priceCondition.transferPurchaseEnable, DataManager.getInstance().getConfig().isTransferOrderSalePriceWithDisCount());
            }
            // 使用上次进货折扣
            else if (priceCondition.useSaleInLast) {
                // 1.0 is passed as the fallback value for a missing last discount.
                oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_in_last(), 1.0);
            }
            // 使用上次折扣
            else if (priceCondition.useLastSale) {
                oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_last(), 1.0);
            }
            // 如果开启了VIP功能，按照VIP等级取折扣
            else if (priceCondition.vipSaleEnable) {
                switch (priceCondition.vipLevel) {
                    case 1:
                        oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_1());
                        break;
                    case 2:
                        oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_2());
                        break;
                    case 3:
                        oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_3());
                        break;
                    case 4:
                        oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_4());
                        break;
                    // Unknown levels use sale_1, or sale when sale_1 is null, the same as the
                    // non-VIP branch.
                    default:
                        oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_1() == null ? sku.getSale() : sku.getSale_1());
                        break;
                }
            }
            // 默认使用新Sale
            else {
                oldSale = BigDecimalUtils.doubleToBigDecimal(sku.getSale_1() == null ? sku.getSale() : sku.getSale_1());
            }
            // notFollowDiscount 为true，表示不打折
            oldSale = priceCondition.notFollowDiscount ? BigDecimal.ONE : oldSale;
            orderItem.setOldSale(BigDecimalUtils.bigDecimalToDouble(oldSale));
            needSaveOrderItem = true;
        }

        // 需要有变化的情况下才进行更新
        if (needSaveOrderItem) {
            SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        }
    }

    /**
     * 用本地最新商品的包装数量更新数量为0的订单商品
     *
     * @param product 需要更新的Product
     */
    public void updatePackage(Product product) {
        Product myProduct = SessionHelper.INSTANCE.getProduct(product.getId());
        if (myProduct != null) {
            Integer prodPack = myProduct.getNum_per_pack();
            for (Sku mySku : myProduct.getSkus()) {
                for (OrderItem myItem : getOrderItem(myProduct, mySku)) {

                    // An item without its own pack size is compared using the product's pack size.
                    Integer itemPack = myItem.getNum_per_pack() == null ? prodPack : myItem.getNum_per_pack();
                    // Only items whose quantity is still 0 get a new pack size. Items with a
                    // quantity keep the pack size they were entered with.
                    if (myItem.getNum() == 0) {
                        // 插件开启时按颜色取包装单位
                        if (DataManager.getInstance().getPluginStatus(233)) {
                            int packPerColor = this.getPackageByColorId(myItem.getColor_id());
                            // The item is written only when its pack size actually differs.
                            if (!itemPack.equals(packPerColor)) {
                                myItem.setNum_per_pack(packPerColor);
                                Shopcart.getInstance().insertOrReplace(myItem, myProduct.getId());
                            }
                        } else {
                            if (!itemPack.equals(prodPack)) {
                                myItem.setNum_per_pack(prodPack);
                                Shopcart.getInstance().insertOrReplace(myItem, myProduct.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新购物车的金额的和
     *
     * @param posPrice 购物车里大于0的金额的和
     * @param negPrice 购物车里小于0的金额的和
     */
    public void updatePrice(BigDecimal posPrice, BigDecimal negPrice) {
        positivePrice = posPrice;
        negativePrice = negPrice;
    }

    /**
     * 根据List<Product>，更新这个List中的商品的颜色组
     *
     * @param products 需要更新的Product数组
     * @return List<ColorGroupItem> 更新后对应的颜色组数组
     */
    public List<ColorGroupItem> updateProductColorGroup(List<Product> products, boolean settingAttribute, boolean changePrice) {
        List<ColorGroupItem> colorGroups = new ArrayList<>();

        // A null or empty list gives back a new empty list. Null entries are skipped.
        if (products == null || products.size() < 1)
            return colorGroups;

        for (Product product : products) {

            if (product == null)
                continue;

            // No ProductDetail is passed here, so the per-colour pack size and oldPrice are not
            // set on this path.
            List<ColorGroupItem> result = updateSingleProductColorGroup(product, null, settingAttribute, changePrice);

            colorGroups.addAll(result);
        }

        return colorGroups;
    }

    /**
     * 更新促销优惠券列表
     */
    public void updatePromotionCouponList(List<PromotionCouponResponse.PromotionCouponBean> promotionCouponList) {
        OrderSetHelper.INSTANCE.updatePromotionCouponList(promotionCouponList);

        // 修改促销
        if (listener != null) {
            listener.onPromotionCouponChange();
        }
    }

    /**
     * 获取某个商品下的全部的ColorGroupItem，没有对应的会新建并存入SessionDB中
     *
     * @param product 需要确认Product中的SKU的颜色组是否存在的Product
     * @param changePrice 为true时刷新已有订单商品的价格和折扣
     * @return List<ColorGroupItem> 更新后的商品所有颜色组
     */
    public List<ColorGroupItem> updateSingleProductColorGroup(Product product, ProductDetail productDetail, boolean settingAttribute, boolean changePrice) {

        List<ColorGroupItem> result = new ArrayList<>();
        Map<Long, List<ColorGroupItem>> colorItemMap = new HashMap<>();
        if (product != null) {

            // One PriceCondition is built per call and shared by all SKUs of the product.
            PriceCondition priceCondition = new PriceCondition();
            for (Sku sku : product.getSkus()) {

                if (sku == null)
                    continue;

                // Colour groups are looked up or created once per colour id. Further SKUs of the
                // same colour, such as other sizes, reuse the cached list instead of querying
                // again.
                if (!colorItemMap.containsKey(sku.getColor_id())) {

                    List<ColorGroupItem> colorGroups = null;

                    // 先在SessionDB中查询
                    colorGroups = SessionHelper.INSTANCE.getColorGroupItemsWithColorId(product, sku);
                    if (colorGroups.isEmpty()) {

                        // 没有找到的情况下，需要新建对应的ColorGroup
                        colorGroups = new ArrayList<>();
                        colorGroups.add(ColorGroupItem.createColorGroupItem(
                                sku.getGoods_id(),
                                sku.getPic_url(),
                                sku.getColor_id(),
                                sku.getColor_name_not_size() == null ? sku.getColor_name() : sku.getColor_name_not_size(),
                                current().getId(),
                                BigDecimalUtils.intToBigDecimal(product.getNum_per_pack()),
                                BigDecimalUtils.doubleToBigDecimal(product.getPrice()),
                                BigDecimalUtils.doubleToBigDecimal(product.getSale())
                        ));
                    } else {
                        checkColorGroup(colorGroups);

                        // 处理颜色重复
                        colorRepeatTrouble(colorGroups);
                    }
                    colorItemMap.put(sku.getColor_id(), colorGroups);

                    // 给所有项更新顺序
                    for (ColorGroupItem colorItem : colorGroups) {
                        // order_by is the map size right after this colour was put in, so the
                        // first new colour gets 1, the second 2, and so on. The result list is
                        // later built from HashMap keys, which keep no order, so this field is
                        // what carries the sequence.
                        colorItem.setOrder_by(colorItemMap.size());
                    }

                    SessionHelper.INSTANCE.updateColorGroups(colorGroups);
                }

                List<ColorGroupItem> colorItemList = colorItemMap.get(sku.getColor_id());
                // 确保sku的colorId和colorGroupItem能对应起来
                for (ColorGroupItem colorItem : colorItemList) {
                    Long colorIGId = colorItem.getId();

                    OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku, colorIGId);

                    if (orderItem != null && current().isInventoryOrder()) {
                        // 更新库存
                        Integer packet = getGlobalPacket(product);
                        // When no global pack size is set for the product, the product's own pack
                        // size is used.
                        if (packet == null) {
                            packet = product.getNum_per_pack();
                        }

                        double stock = BigDecimalUtils.bigDecimalToDouble(getStock(sku, packet));

                        orderItem.setStock(stock);
                        // 第一次时记录初始库存
                        if (orderItem.isFirstTime()) {
                            // 设置初始库存，无查看库存权限时为0
                            orderItem.setStockNumber(ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable() ? stock : 0);
                            // 设置展示的库存
                            orderItem.setStock(ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable() ? stock : 0);
                        }
                    }

                    if (DataManager.getInstance().getPluginStatus(233) && productDetail != null) {
                        // 按颜色设置包装单位 (productDetail中color_id 需要toString,否则无法匹配)
                        setPacket(colorItem, Integer.parseInt(productDetail.getUnitNumberByColorId(colorItem.getColor_id().toString())), 0, false);
                    }

                    // 没有对应的订单商品时新建并加入颜色组
                    if (orderItem == null) {
                        orderItem = createOrderItem(product, sku);
                        orderItem.setSize(sku.getSize_name());
                        // The group id ties the new order item to the colour group it is added to.
                        orderItem.setGroupId(colorIGId);
                        insertOrUpdateOrderItemSaleHistory(orderItem, sku.getSale_history());
                        colorItem.getOrderItemList().add(orderItem);
                    } else {
                        // Sale history is refreshed in both branches. Price and discount are
                        // recalculated only when changePrice is true.
                        if (changePrice) {
                            insertOrUpdateOrderItemSaleHistory(orderItem, sku.getSale_history());
                            // 刷新价格和折扣
                            updateOrderItemPrice(product, productDetail, sku, orderItem, priceCondition);
                        } else {
                            insertOrUpdateOrderItemSaleHistory(orderItem, sku.getSale_history());
                        }
                    }
                }
            }

            for (Long colorId : colorItemMap.keySet()) {
                result.addAll(colorItemMap.get(colorId));
            }

            // 需要计算属性
            if (settingAttribute && OrderUtils.isOrderTypeSupportAttribute()) {

                List<ColorGroupItem> changedItems = new ArrayList<>();

                boolean shouldShowAlert = DataManager.getInstance().isUniqueAttributeEnable();
                // 对需要自动设置属性的ColorGroupItem设置属性
                for (ColorGroupItem colorItem : result) {
                    // Only items whose auto-attribute state is 2 get an attribute. Without a
                    // stored attribute id they fall back to the auto-supply attribute.
                    if (OrderUtils.getAutoAttributeState(colorItem) == 2) {

                        Attributes attribute = OrderUtils.getAttributeById(colorItem.getAttribute_id());
                        if (attribute == null) {
                            attribute = OrderUtils.getAutoAttributeSupply();
                        }

                        colorItem = setAttribute(colorItem, attribute, shouldShowAlert, true, true, true);
                        if (colorItem != null) {
                            changedItems.add(colorItem);
                        }
                    }
                }

                // Items returned by setAttribute are appended to the result, in addition to the
                // items already in it.
                result.addAll(changedItems);
            }
        }
        return result;
    }

    /**
     * 按当前订单的商品数量更新本地库存
     */
    public void updateStock() {

        Order curOrder = getInstance().current();
        // Only default and purchase orders change local stock; every other order type returns
        // without writing anything.
        if (!curOrder.isDefaultOrder() && !curOrder.isPurchaseOrder()) {
            return;
        }

        // When the order has no shop id or it is 0, both the shop and the warehouse come from the
        // config. Otherwise the warehouse is derived from the order's shop.
        long sid = (curOrder.getShop_id() == null || curOrder.getShop_id() == 0) ?
                DataManager.getInstance().getConfig().getShopId() : curOrder.getShop_id(),
                wid = (curOrder.getShop_id() == null || curOrder.getShop_id() == 0) ?
                        DataManager.getInstance().getConfig().getWarehouseId() : getWareHouseIdByShop(sid);

        List<OrderItem> orderItems = getInstance().getShopCartOrderItemListAfterSort();
        List<Sku> skuList = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {
            if (orderItem == null)
                continue;

            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku == null)
                continue;

            double curStock = sku.getOneNumByShop(wid, false);

            // A sale order subtracts the item quantity and a purchase order adds it. For example,
            // stock 10 with a sale of 3 leaves 7. The quantity is num alone, not multiplied by the
            // pack size.
            if (curOrder.isDefaultOrder()) {
                curStock -= orderItem.getNum();
            } else if (curOrder.isPurchaseOrder()) {
                curStock += orderItem.getNum();
            }

            SkuStock skuStock = SessionHelper.INSTANCE.getSkuStock(sku.getId(), wid);
            // The stock row is written only if one already exists for this SKU and warehouse. The
            // SKU itself is still added to the batch update below.
            if (skuStock != null) {
                skuStock.setOne_num(curStock);
                SessionHelper.INSTANCE.insertOrReplaceSkuStock(skuStock);
            }

            skuList.add(sku);
        }
        SessionHelper.INSTANCE.updateSkus(skuList);
    }

    /**
     * 根据skuId与重量的对应表，更新SKU所属商品的重量
     *
     * @param skuWeights skuId对应的重量
     */
    public void updateWeightBySkus(Map<String, String> skuWeights) {
        for (Map.Entry<String, String> entry : skuWeights.entrySet()) {
            // Keys must parse as long and values as double, otherwise NumberFormatException stops
            // the loop. SKUs without a local product are skipped.
            long skuId = Long.parseLong(entry.getKey());
            String goodsWeight = entry.getValue();

            Product product = SessionHelper.INSTANCE.getProductBySku(skuId);
            if (product == null)
                continue;

            product.setWeight(Double.parseDouble(goodsWeight));
            product.update();
        }
    }

    public static BigDecimal getTotalPrice(OrderItem orderItem, Product product, int mode, int level, int clientType) {

        if (orderItem == null || product == null) {
            return BigDecimal.ZERO;
        }

        // 商品已删除且订单不在编辑中时，总金额为零
        if (product.getDtime() != 0 && !getInstance().current().inEdit()) {
            return BigDecimal.ZERO;
        }

        //一件金额*数量*件数
        BigDecimal num = BigDecimal.valueOf(orderItem.getNum());
        //订单商品没有包装数量时使用商品的包装数量
        Integer packageNum = orderItem.getNum_per_pack() == null ? product.getNum_per_pack() : orderItem.getNum_per_pack();
        BigDecimal price = BigDecimal.ZERO;
        // With price hiding enabled the price stays zero, so the whole line totals zero.
        if (!DataManager.getInstance().getHidePriceInEnable()) {
            // When the item has no price, the customer price of the product's first SKU is used.
            // An empty SKU list would make get(0) throw.
            price = orderItem.getPrice() == null
                    ? product.getCustomerPrice(level, clientType, product.getSkus() != null ? product.getSkus().get(0) : null)
                    : BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice());
        }
        // The unit price after discount is rounded to the PRICE_AFTER_DISCOUNT precision before it
        // is multiplied by quantity and pack size, and the product is then rounded again to
        // PRICE_SKU_SUB. For example, price 10, sale 0.85, num 2 and pack 6 give a unit price of
        // 8.5 and a total of 8.5 × 12 = 102.
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(orderItem.getSale() != null && orderItem.getSale() != 1
                        ?
                        BigDecimalUtils.safeMultiply(
                                BigDecimalUtils.safeMultiply(num, BigDecimalUtils.intToBigDecimal(packageNum)),
                                PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeMultiply(price, BigDecimalUtils.doubleToBigDecimal(orderItem.getSale())), PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT())) // 根据折扣计算后再取值
                        :
                        BigDecimalUtils.safeMultiply(
                                BigDecimalUtils.safeMultiply(num, BigDecimalUtils.intToBigDecimal(packageNum)),
                                PrecisionStrategyHelper.bigDecimalToBigDecimal(price, PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT())
                        ),
                PrecisionAndStrategy.getPRICE_SKU_SUB()
        );
    }
}
