package net.selderix.mcxd.api;

import android.text.TextUtils;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.PdaCartItem;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.price.PriceOption;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.JsonUtils;

public final class Shopcart {
    private Map<Long, BigDecimal> globalDiscount;
    private BigDecimal positivePrice;
    private BigDecimal negativePrice;
    private BigDecimal positiveNumberWithPacket;
    private BigDecimal negativeNumberWithPacket;
    private BigDecimal positiveNumber;
    private BigDecimal negativeNumber;

    private List<Pay> pays;
    private Customer customer;

    private Map<Long, Integer> colorPackage = new HashMap<>();

    public List<Pay> getPays() {
        // Never returns null, so callers can iterate without a check.
        return pays == null ? Collections.<Pay>emptyList() : pays;
    }

    /**
     * Never returns null. A missing or empty value for the type gives an empty list.
     */
    public List<Long> getInventoryCategoryIdList(Long orderId, String type) {
        HashMap<String, String> json = getInventoryCategoryType(orderId);
        List<Long> products = null;
        String tempJsonString = json.get(type);
        if (!TextUtils.isEmpty(tempJsonString)) {
            products = JsonUtils.getGson().fromJson(tempJsonString, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }

        return products == null ? new ArrayList<Long>(0) : products;
    }

    public boolean getInventoryOverlapsEnable() {
        HashMap<String, String> json = getInventoryCategoryType(current().getId());
        // Only the exact string "1" enables overlaps. A missing key counts as disabled.
        return "1".equals(json.get("goods.intersection"));
    }

    /**
     * Always reads current()'s special string. The orderId argument does not choose the order.
     */
    public HashMap<String, String> getInventoryCategoryType(Long orderId) {
        String str = current().getSpecialStr();
        if (TextUtils.isEmpty(str)) {
            return new HashMap<>();
        } else {
            return JsonUtils.getGson().fromJson(str, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
    }

    /**
     * Maps each key with "goods." removed to its list of ids. Values that do not parse as a JSON
     * array of longs are dropped. For example, "goods.intersection" holding "1" is skipped.
     * Returns null, not an empty map, when the special string is empty or has no entries.
     */
    public HashMap<String, List<Long>> getRealInventoryCategoryType(Long orderId) {
        String str = current().getSpecialStr();
        HashMap<String, String> jsonTypes;
        if (TextUtils.isEmpty(str)) {
            jsonTypes = new HashMap<>();
        } else {
            jsonTypes = JsonUtils.getGson().fromJson(str, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        if (jsonTypes.size() > 0) {
            HashMap<String, List<Long>> map = new HashMap<>();
            for (Map.Entry<String, String> entry : jsonTypes.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        List<Long> s = JsonUtils.getGson().fromJson(value, new TypeToken<ArrayList<Long>>() {
                        }.getType());
                        map.put(entry.getKey().replace("goods.", ""), s);
                    } catch (Exception e) {
                    }
                }
            }
            return map;
        }
        return null;
    }

    public BigDecimal getPositiveNumber() {
        return positiveNumber;
    }

    public BigDecimal getPositiveNumberWithPacket() {
        return positiveNumberWithPacket;
    }

    public BigDecimal getNegativeNumber() {
        return negativeNumber;
    }

    public BigDecimal getNegativeNumberWithPacket() {
        return negativeNumberWithPacket;
    }

    /**
     * An empty stock shows "-". A non-numeric stock is returned unchanged. A number is split into
     * packs and pieces, for example "25" with packet 6 becomes 4 packs and 1 piece.
     */
    public String getPartialShipmentStock(String stock, BigDecimal packet) {
        if (TextUtils.isEmpty(stock)) {
            return "-";
        }
        try {
            Double.parseDouble(stock);
        } catch (Exception e) {
            return stock;
        }
        BigDecimal bigDecimalStock = BigDecimalUtils.stringToBigdecimal(stock);
        BigDecimal newStock = BigDecimalUtils.safeRem(bigDecimalStock, packet);
        BigDecimal newPacket = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(bigDecimalStock, newStock), packet);
        stock = toStockString(newPacket, newStock);
        return stock;
    }

    public String getDiscountTitle(BigDecimal discount) {
        String discountStr = toDecimalDiscountNumStr(discount);
        discountStr = foreignDiscount(discountStr);
        return discountStr;
    }

    public String getPriceAdjustCurrencySymbol() {
        String symbol;
        if (DataManager.getInstance().getPluginStatus(130)) {
            Order order = current();
            switch (order.getType()) {
                // 这些单据类型使用客户的币种符号
                case 1:
                case 2:
                case 6:
                case 9:
                    symbol = customer().getCurrency_symbol();
                    // Falls back to the configured symbol when the customer has no symbol of its
                    // own.
                    if (symbol == null || symbol.isEmpty()) {
                        symbol = DataManager.getInstance().getConfig().getCurrencySymbol();
                    }
                    break;
                default:
                    symbol = DataManager.getInstance().getConfig().getCurrencySymbol();
                    break;
            }
        } else {
            symbol = DataManager.getInstance().getConfig().getCurrencySymbol();
        }
        return symbol;
    }

    /**
     * Returns (smallest, largest) of the order items' sale values across all SKUs, despite the
     * local names. A null product gives (1, 1). A product with no order items gives (null, null).
     */
    public Tuple2<BigDecimal, BigDecimal> getDiscountRangeBigDecimal(Product item) {

        if (item == null) {
            return new Tuple2<>(BigDecimal.ONE, BigDecimal.ONE);
        }

        // 获取商品的优惠率,考虑到订单更改了价格的情况, 下面用订单中的货品来计算
        Product p = SessionHelper.INSTANCE.getProduct(item.getId());
        BigDecimal maxDiscount = null;
        BigDecimal minDiscount = null;
        for (Sku sku : p.getSkus()) {
            for (OrderItem orderItem : getOrderItem(p, sku)) {
                BigDecimal currentDiscount;
                // An explicit sale on the order item wins over the SKU's customer sale for this
                // customer's vip level and type.
                if (orderItem.getSale() == null) {
                    currentDiscount = sku.getCustomerSale(customer().getVip(), customer().getType(), orderItem.isPromotion());
                } else {
                    currentDiscount = BigDecimalUtils.doubleToBigDecimal(orderItem.getSale());
                }
                if (maxDiscount == null) {
                    maxDiscount = currentDiscount;
                    minDiscount = currentDiscount;
                }
                if (BigDecimalUtils.lessThan(currentDiscount, maxDiscount)) {
                    maxDiscount = currentDiscount;
                }
                if (BigDecimalUtils.moreThan(currentDiscount, minDiscount)) {
                    minDiscount = currentDiscount;
                }
            }
        }
        return new Tuple2<>(maxDiscount, minDiscount);
    }

    public String getKeyText(@StringRes int id) {
        return ConstantKeyManager.getInstance().getKeyText(id);
    }

    /**
     * Splits the SKU's available stock, after this order's quantities, into whole packs and
     * leftover pieces. Returns null when there is no SKU or the pack size is 0, so the division
     * below never runs with a zero divisor. theOrderItem is not read.
     */
    @Nullable
    public MutableTuple2<BigDecimal, BigDecimal> getLinkStock(OrderItem theOrderItem,
                                                              boolean enableMofidy,
                                                              @Nullable List<OrderItem> orderItems,
                                                              Sku theSku, int packet) {

        Order current = current();
        if (theSku == null || packet == 0) {
            return null;
        }

        BigDecimal pieceStock;
        BigDecimal stock;
        BigDecimal pieceSum = BigDecimal.ZERO;
        BigDecimal pack = BigDecimalUtils.intToBigDecimal(packet);
        boolean isAdjustOrder = current.inEdit();
        List<OrderItem> list = orderItems;
        // With enableMofidy the passed list is ignored and re-read from the session. Editing an
        // order counts every item, including zero quantities. A new order counts only non-zero
        // items.
        if (enableMofidy) {
            if (isAdjustOrder) {
                list = SessionHelper.INSTANCE.getOrderItems(theSku, current().getId());
            } else {
                list = SessionHelper.INSTANCE.getOrderItemsNotZero(theSku, current().getId());
            }
        }

        // 计算可用库存
        if (LocalSettingHelper.INSTANCE.getLocalKeySetting("product_detail_stock_show_mode") == 0) {
            pieceStock = BigDecimalUtils.doubleToBigDecimal(theSku.getOneNumAllStock());
        } else {
            pieceStock = BigDecimalUtils.doubleToBigDecimal(theSku.getOneNumByShop(getWareHouseIdByShop(current.getShop_id()), false));
        }

        if (list != null) {
            for (OrderItem item : list) {
                if (item != null) {
                    // A new order counts num × num_per_pack pieces. An edited order counts only
                    // the change against the saved line, num × num_per_pack − oldNum × oldPacket,
                    // so stock already taken by the saved order is not subtracted twice. A missing
                    // num_per_pack counts as 0 pieces.
                    if (!isAdjustOrder) {
                        pieceSum = BigDecimalUtils.safeAdd(pieceSum, BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(item.getNum()), item.getNum_per_pack() == null ? BigDecimal.ZERO : BigDecimal.valueOf(item.getNum_per_pack())));
                    } else {
                        pieceSum = BigDecimalUtils.safeAdd(pieceSum,
                                BigDecimalUtils.safeSubtract(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(item.getNum()),
                                        item.getNum_per_pack() == null ? BigDecimal.ZERO : BigDecimal.valueOf(item.getNum_per_pack())),
                                        BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(item.getOldNum()), BigDecimalUtils.intToBigDecimal(item.getOldPacket()))));
                    }
                }
            }
        }

        // Sales-type orders take their pieces out of stock, so the result can go negative.
        // Purchase, supplier advance and purchase/factory-apply orders add their pieces instead.
        if (!(current.isPurchaseOrder() || (current.isAdvanceOrder() && customer().isSupplier())
                || current.isPurchaseAndFactoryApply())) {  // 销售类可用为负数
            // 实际显示的可用库存
            stock = BigDecimalUtils.safeSubtract(pieceStock, pieceSum);
            // Example: stock 25 with pack 6 gives remainder 1 and (25 − 1) / 6 = 4, returned as (4
            // packs, 1 piece).
            BigDecimal pieceStockRemain = BigDecimalUtils.safeRem(stock, pack);
            BigDecimal packStock = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, pieceStockRemain), pack);
            return new MutableTuple2<>(packStock, pieceStockRemain);
        } else {
            // 实际显示的可用库存
            stock = BigDecimalUtils.safeAdd(pieceStock, pieceSum);
            BigDecimal pieceStockRemain = BigDecimalUtils.safeRem(stock, pack);
            BigDecimal packStock = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, pieceStockRemain), pack);
            return new MutableTuple2<>(packStock, pieceStockRemain);
        }
    }

    public String getLinkStockString(OrderItem theOrderItem,
                                     boolean enableMofidy,
                                     @Nullable List<OrderItem> orderItems,
                                     Sku theSku, int packet) {

        MutableTuple2<BigDecimal, BigDecimal> stockReturn = getLinkStock(theOrderItem, enableMofidy, orderItems, theSku, packet);
        if (stockReturn == null) {
            return "";
        }

        BigDecimal packStock = stockReturn._1;

        BigDecimal pieceStockRemain = stockReturn._2;

        String stock = toStockString(packStock, pieceStockRemain);

        return stock;
    }


    /**
     * 计算 某个SKU 在此订单中的商品列表
     *
     * @param product 商品
     * @param sku     一个SKU
     * @return 该Sku 下的全部商品
     */
    public List<OrderItem> getOrderItem(Product product, Sku sku) {
        if (sku == null) {
            return new ArrayList<>();
        }
        List<OrderItem> list = SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(sku.getId(), current().getId());
        if (list == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            OrderItem orderItem = list.get(i);
            if (orderItem == null) {
                // 重新创建
                createOrderItem(product, sku);
            }
        }
        return list;
    }

    public List<OrderItem> getOrderItemListBySkuId(long skuId) {
        return SessionHelper.INSTANCE.getOrderItems(skuId, current().getId());
    }

    public Map<Long, BigDecimal> getGlobalDiscount() {
        // Created on first access, so callers never get null.
        if (globalDiscount == null) {
            globalDiscount = new HashMap<>();
        }
        return globalDiscount;
    }

    //访问了在订单设置中设置的是否含税选项
    public boolean getOrderTaxEnable() {
        return getCurrentOrderSet().getOrderTax();
    }

    public BigDecimal getPositivePrice() {
        return positivePrice;
    }

    public BigDecimal getNegativePrice() {
        return negativePrice;
    }

    public int getPackageByColorId(long id) {
        if (colorPackage.containsKey(id)) {
            return colorPackage.get(id);
        }
        // Colors without an entry default to a pack size of 1.
        return 1;
    }

    public BigDecimal getPriceAfterAdjustAndShip() {
        Order order = current();
        Double shippingPrice = order.getShipping_price();
        Double discount = order.getDiscount();
        // Applies the order's discount, according to its discount type, and its shipping price to
        // the cart total.
        return getTotalPriceBy(getTotalPrice(), discount, order.getDiscountType(), shippingPrice);
    }

    /**
     * @param preAdd   额外计入的金额
     * @param isFinish 是否显示未退或抵扣部分
     * @return 支付说明文字
     */
    public String getPaymentString(BigDecimal preAdd, boolean isFinish) {
        // Total and unpaid come from the stored order detail when it is complete, otherwise from
        // the local cart. preAdd is only subtracted from unpaid in the local case.
        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
        BigDecimal totalPrice;
        Customer orderCustomer;
        if (orderDetail.hasCompleteOrderInfo()) { // 如果有状态传进来
            totalPrice = orderDetail.getTotalPrice();
            orderCustomer = orderDetail.getCustomer();
        } else {
            totalPrice = getTotalPriceFinal();
            orderCustomer = getInstance().customer();
        }

        BigDecimal unPaid;
        if (orderDetail.hasCompleteOrderInfo()) { // 如果有状态传进来
            unPaid = BigDecimalUtils.safeSubtract(orderDetail.getTotalPrice(), getTotalPaid());
        } else { // 根据本地数据库获取
            unPaid = BigDecimalUtils.safeSubtract(BigDecimalUtils.safeSubtract(getTotalPriceFinal(), getTotalPaid()),
                    preAdd);
        }


        StringBuilder why = new StringBuilder();
        BigDecimal balance = getInstance().getDeductionPrice();
        // The stored-value deduction comes first, in parentheses. Each pay with a non-zero price
        // follows as ",name(amount)". All amounts use PRICE precision.
        if (!BigDecimalUtils.equalZero(balance)) {
            why.append(String.format("(" + getKeyText(R.string.order_storedValuePaid) + ": %s)",
                    PrecisionStrategyHelper.bigDecimalToString(balance, PrecisionAndStrategy.getPRICE(), true)));
        }


        for (Pay pay : getPays()) {
            if (pay != null) {
                if (!BigDecimalUtils.equalZero(pay.price)) {
                    why.append(String.format(",%s(%s)", pay.payment_name, PrecisionStrategyHelper.bigDecimalToString(pay.price, PrecisionAndStrategy.getPRICE(), true)));
                }
            }
        }
        // A positive unpaid amount on an order with a negative total, for a non-default customer,
        // is labelled as an arrears deduction. In every other positive case it is labelled as
        // unpaid.
        if (BigDecimalUtils.moreThanZero(unPaid)) {      //未付款金额大于0 ->  欠款
            //判断应收是否小于0，如果是应收小于0，并且这个客户不是默认客户的话，表示是退货但是有欠款，这时候欠款显示为抵扣而不是未收。
            if (BigDecimalUtils.lessThanZero(totalPrice) && !orderCustomer.isDefault()) {
                why.append(String.format("," + getKeyText(R.string.order_arrearsDeduction) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(unPaid, PrecisionAndStrategy.getPRICE(), true)));
            } else {
                why.append(String.format("," + getKeyText(R.string.order_unPaid) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(unPaid, PrecisionAndStrategy.getPRICE(), true)));
            }
        } else {      // <= 0
            // With isFinish, left = |total| − paid + preAdd. Example: total −100, paid 0, preAdd 0
            // gives left 100. Nothing is added when left is exactly 0.
            if (isFinish) { // 退货未退
                BigDecimal left;
                if (orderDetail.hasCompleteOrderInfo()) { // 如果有状态传进来
                    left = BigDecimalUtils.safeAdd(BigDecimalUtils.safeSubtract(orderDetail.getTotalPrice().abs(), getTotalPaid()), preAdd);
                } else { // 根据本地数据库获取
                    left = BigDecimalUtils.safeAdd(BigDecimalUtils.safeSubtract(getTotalPriceFinal().abs(), getTotalPaid()), preAdd);
                }

                if (left.compareTo(BigDecimal.ZERO) != 0) { // 有未退有抵扣
                    // With plugin 185 off, only non-default customers get the deduction line. With
                    // it on, every customer gets the un-returned line.
                    if (!DataManager.getInstance().getPluginStatus(185)) {
                        if (!orderCustomer.isDefault()) {
                            // 非默认客户显示为抵扣
                            why.append(String.format("," + getKeyText(R.string.order_arrearsDeduction) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(left.abs(), PrecisionAndStrategy.getPRICE(), true)));
                        }
                        // 默认客户没有抵扣 isFinish为true 就返回吧

                    } else {
                        why.append(String.format("," + getKeyText(R.string.order_unReturn) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(left.abs(), PrecisionAndStrategy.getPRICE(), true)));

                    }
                }
            }
        }
        String paymentString = why.toString();
        // The text can start with a pay or status segment whose leading comma has nothing before
        // it, so that comma is stripped. Example: "cash(50.00),unpaid(30.00)".
        if (paymentString.startsWith(",")) {
            paymentString = paymentString.substring(1, paymentString.length());
        }
        return paymentString;
    }

    /**
     * Gives one entry when every order item of the product uses the same pack size, or [min, max]
     * when they differ. An order item without its own size uses the product's default. A product
     * missing from the session gives [1].
     */
    public List<Integer> getPackageList(Product p) {
        Product p2 = SessionHelper.INSTANCE.getProduct(p.getId());
        List<Integer> packetList = new ArrayList<>();
        if (p2 != null) {
            Integer defaultPacket = p2.getNum_per_pack();
            Integer min = null, max = null;
            for (Sku sku : p2.getSkus()) {
                for (OrderItem orderItem : getOrderItem(p2, sku)) {
                    int packet;
                    if (orderItem.getNum_per_pack() == null) {
                        packet = defaultPacket;
                    } else {
                        packet = orderItem.getNum_per_pack();
                    }
                    if (min == null) {
                        min = packet;
                        max = packet;
                    }
                    if (packet < min) {
                        min = packet;
                    }
                    if (packet > max) {
                        max = packet;
                    }
                }
            }
            packetList.add(min);
            if (min != null && !min.equals(max)) {
                packetList.add(max);
            }
        } else {
            packetList.add(1);
        }
        return packetList;
    }

    public String getPacketRange(Product p) {
        List<Integer> packageList = getPackageList(p);
        // Example: sizes 6 and 12 give "x6~x12". A single size 6 gives "x6".
        if (packageList.size() != 2) {
            return String.format("x%s", packageList.get(0));
        }
        return String.format("x%s~x%s", packageList.get(0), packageList.get(1));
    }

    public String getPriceRange(Product p) {
        if (p == null) {
            return PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
        }
        int vip = customer().getVip();
        int customerType = customer().getType();
        // The first SKU's customer price stands in for items without a price. It is also used when
        // the product has no order items at all.
        BigDecimal defaultPriceV1 = p.getCustomerPrice(vip, customerType, p.getSkus() == null ? null : p.getSkus().get(0));
        BigDecimal min = null, max = null;
        for (Sku sku : p.getSkus()) {
            for (OrderItem orderItem : getOrderItem(p, sku)) {
                BigDecimal packet;
                if (orderItem.getPrice() == null) {
                    packet = defaultPriceV1;
                } else {
                    packet = BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice());
                }
                if (min == null) {
                    min = packet;
                    max = packet;
                }
                if (BigDecimalUtils.lessThan(packet, min)) {
                    min = packet;
                }
                if (BigDecimalUtils.moreThan(packet, max)) {
                    max = packet;
                }
            }
        }
        if (min == null) {
            return PrecisionStrategyHelper.bigDecimalToString(defaultPriceV1, PrecisionAndStrategy.getPRICE_GOODS(), true);
        }
        // One shared price prints once, and differing prices print as "min~max", both with
        // goods-price precision. The null-product zero uses PRICE precision instead.
        if (min.equals(max)) {
            return PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true);
        }
        return String.format("%s~%s", PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true), PrecisionStrategyHelper.bigDecimalToString(max, PrecisionAndStrategy.getPRICE_GOODS(), true));
    }

    /**
     * An unknown option keeps the default price. A missing SKU gives 0.0. price_default and
     * price_1 both read the default price.
     */
    public Double getPriceByType(Long orderId, PriceOption priceType) {
        Sku sku = SessionHelper.INSTANCE.getSku(orderId);
        Double price = 0.0;
        if (sku != null) {
            price = sku.getDefaultPrice();
            switch (priceType.getPriceType()) {
                case price_default:
                    price = sku.getDefaultPrice();
                    break;
                case price_1:
                    price = sku.getDefaultPrice();
                    break;
                case price_2:
                    price = sku.getPrice_2();
                    break;
                case price_3:
                    price = sku.getPrice_3();
                    break;
                case price_4:
                    price = sku.getPrice_4();
                    break;
                case price_history:
                    price = sku.getPrice_history();
                    break;
                case price_promotion:
                    price = sku.getPromotionPrice();
                    break;
                case price_in_history:
                    price = sku.getPrice_in_last();
                    break;
                case price_in:
                    price = sku.getPrice_in();
                    break;
                default:
                    break;
            }
        }
        return price;
    }

    /**
     * Returns a unit name only while plugin 209 is on. A packet of 1, or a product pack size of 1,
     * gives the piece name. A packet equal to the pack size gives the pack name. Any other case
     * gives "".
     */
    public String getProductUnit(long skuId, int packet) {
        if (DataManager.getInstance().getPluginStatus(209)) {
            Product product = SessionHelper.INSTANCE.getProduct(skuId);
            if (product != null) {
                Integer numPerPack = product.getNum_per_pack();
                if (packet == 1 || numPerPack == 1) {
                    // 单选
                    return product.getSpecification_piece_name();
                } else if (packet == numPerPack) {
                    // 整选
                    return product.getSpecification_pack_name();
                }
            }
        }
        return "";
    }


    /**
     * The pack name is used only when neither size is 1 and the two are equal. Unequal sizes above
     * 1 give "".
     */
    public String getProductUnitForPluginEnable(PdaCartItem value) {
        String productUnit = "";
        if (value.getPacket() != 1 && value.getProductPacket() != 1) {
            // 不全是单选
            if (value.getPacket().equals(value.getProductPacket())) {
                // 全整选
                productUnit = value.getSpecification_pack_name();
            }
        } else {
            // 全单选
            productUnit = value.getSpecification_piece_name();
        }
        return productUnit;
    }

    //计算折扣商品总价
    public BigDecimal getDiscountTotalPrice() {
        List<OrderItem> list = SessionHelper.INSTANCE.getDiscountItems();
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (OrderItem orderItem : list) {
            // Each item is priced with the current order type and the customer's vip level and
            // type. If the order or customer changes, the total changes with it.
            totalPrice = totalPrice.add(getTotalPrice(orderItem, SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id()), getInstance().current().getType(), getInstance().customer().getVip(), getInstance().customer().getType()));
        }
        return totalPrice;
    }

    /**
     * 获取满赠满减总价
     */
    public BigDecimal getPromotionTotalPrice() {
        List<OrderItem> list = SessionHelper.INSTANCE.getPromotionItems();
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (OrderItem orderItem : list) {
            totalPrice = totalPrice.add(getTotalPrice(orderItem, SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id()), getInstance().current().getType(), getInstance().customer().getVip(), getInstance().customer().getType()));
        }
        return totalPrice;
    }

    /**
     * 获取优惠券优惠的金额
     */
    public BigDecimal getPromotionCouponDeductionPrice() {
        // With no coupons there is no deduction. Otherwise the deduction is worked out on the
        // total without shipping.
        if (current().getOrderSet().getPromotionCouponList().isEmpty()) {
            return BigDecimal.ZERO;
        } else {

            return current().getOrderSet().getDeductionValue(getTotalPriceNoShippingPrice());
        }
    }
}
