package net.selderix.mcxd.api;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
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
import net.selderix.mcxd.bean.PostGoodsMessage;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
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
import net.selderix.mcxd.sp.OrderSet;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper;
import net.selderix.mcxd.util.Util;

public final class Shopcart {

    private static final Long INVALID_ID = -1L;
    private Order order;
    /**
     * 客户
     */
    private Customer customer;
    private ShopcartListener listener;
    /**
     * 是否有常量价格优先度
     * 默认false
     */
    private boolean constantPrice;
    /**
     * 颜色包装
     */
    private Map<Long, Integer> colorPackage = new HashMap<>();
    /**
     * 当前商品删除过的 sku id
     */
    private List<Long> currentProductDeletedSkuIds;
    private BigDecimal deductionPrice;

    public void copy(OrderDetail orderDetail, boolean notifyChange) {
        // The cart is cleared before the detail is loaded, so lines from the previous order are
        // not mixed into the copy.
        clearWithOutNotice(true, true);
        updateOrder(orderDetail, false);
        SessionHelper.INSTANCE.addCartProductVolume();
        LocalSettingHelper.INSTANCE.setLocalKeySetting("CART_SORT_TYPE", orderDetail.getShoppingCartSort());
        if (notifyChange) {
            notifyCopy();
        }
    }

    public List<ColorGroupItem> createGroupListByOrderDetails(OrderDetail orderDetail,
                                                              boolean MustTreatAsReplenishment) {
        if (orderDetail == null) {
            return new ArrayList<>(0);
        }
        List<SkuInfo> skuInfo = orderDetail.getSkuInfo();
        if (skuInfo != null && skuInfo.size() > 0) {
            // Sku lines from an existing order fix their prices, unless this is a transfer order.
            if (!current().isTransferOrder()) {
                setConstantPrice(true);
            }
        }
        return createGroupListByOrderDetails(orderDetail, MustTreatAsReplenishment, true);
    }

    public List<ColorGroupItem> createGroupListByRoamDetails(ArrayList<Product> products, ArrayList<SkuInfo> skuInfos) {
        List<ColorGroupItem> colorGroupItems = new ArrayList<>(0);
        if (skuInfos != null && skuInfos.size() > 0) {
            final int length = skuInfos.size();
            SimpleArrayMap<String, Integer> colorGroupHelperMap = new ArrayMap<>();
            Product product = null;
            for (int i = 0; i < length; i++) {
                SkuInfo skuInfo = skuInfos.get(i);
                OrderItem orderItem = new OrderItem(null,
                        current().getId(),
                        skuInfo.getSkuId(),
                        skuInfo.getColor_id(),
                        null,
                        BigDecimalUtils.bigDecimalToDouble(skuInfo.getQuantity()),
                        0.0,
                        0.0,
                        false,
                        BigDecimalUtils.bigDecimalToInt(skuInfo.getNum_per_pack()),
                        BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()),
                        BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()),
                        1.0D,
                        1.0D,
                        skuInfo.getGoodsId(),
                        skuInfo.getSize_name(),
                        "",
                        null,
                        null,
                        0,
                        true,
                        0.0D,
                        0,
                        true,
                        false,
                        null,
                        null,
                        null,
                        0,
                        0
                );
                // Skus are grouped by color id followed by goods id, and the map holds each
                // group's index in colorGroupItems. Later skus of the same color and goods join
                // that group instead of creating a new one.
                String color_group_key = String.valueOf(skuInfo.getColor_id()) + String.valueOf(skuInfo.getGoodsId());
                if (!colorGroupHelperMap.containsKey(color_group_key)) {
                    colorGroupHelperMap.put(color_group_key, colorGroupItems.size());
                    final String colorName = TextUtils.isEmpty(skuInfo.getColor_name_not_size()) ? skuInfo.getColor_name() : skuInfo.getColor_name_not_size();
                    for (int j = 0; j < products.size(); j++) {//两重循环找到商品
                        product = products.get(j);
                        if (product.getId().equals(skuInfo.getGoodsId())) {
                            break;
                        }
                    }
                    if (product != null) {
                        // The product's price and in-price are overwritten with the sku price and
                        // saved. The new group reads price_in back from the product just below.
                        product.setPrice(BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()));
                        product.setPrice_in(BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()));
                        product.update();
                        ColorGroupItem colorGroupItem = ColorGroupItem.createColorGroupItem(skuInfo.getGoodsId(),
                                skuInfo.getPic_url(),
                                skuInfo.getColor_id(),
                                colorName,
                                current().getId(),
                                BigDecimalUtils.intToBigDecimal(product.getNum_per_pack()),
                                BigDecimalUtils.doubleToBigDecimal(product.getPrice_in()),
                                BigDecimalUtils.doubleToBigDecimal(orderItem.getSale(), 1.0),
                                colorGroupHelperMap.size()
                        );
                        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
                        orderItem.setGroupId(colorGroupItem.getId());
                        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                        colorGroupItems.add(colorGroupItem);
                    } else {
                        // When no product is available, dropping the key makes a later sku of the
                        // same color and goods try again to build the group, instead of looking up
                        // an index that was never added.
                        colorGroupHelperMap.remove(color_group_key);
                    }

                } else if (colorGroupHelperMap.containsKey(color_group_key)) {
                    ColorGroupItem colorGroupItem = colorGroupItems.get(colorGroupHelperMap.get(color_group_key));
                    orderItem.setGroupId(colorGroupItem.getId());
                    SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                }
            }
        }
        return colorGroupItems;
    }

    public Order createOrder(boolean free, Customer customer) {
        L.i("创建新的购物车" + generateUniqueCreateTime());
        // The id comes from the current time in milliseconds. A free order takes its discount type
        // from the current order and uses customer id 0. Otherwise customer must be non-null.
        Order order = new Order(System.currentTimeMillis(), // 给订单id赋初始值
                getDefaultFlowStaffId(),
                getDefaultFlowStaffName(),
                free ? current().getDiscountType() : 0,
                0.0,
                "",
                "",
                0.0,
                Long.valueOf(DataManager.getInstance().getConfig().getShopId()),
                "",
                "",
                DataManager.getInstance().getConfig().getWarehouseId(),
                DataManager.getInstance().getConfig().getShopName(),
                getDefaultOrderType(),
                null,
                "",
                "",
                "",
                free ? 0L : customer.getId().longValue(),
                false,
                false,
                System.currentTimeMillis(),
                generateUniqueCreateTime(),
                "",
                true,
                OrderSetHelper.INSTANCE.createSetStr(),
                0.0,
                0);
        return order;
    }

    public OrderItem createOrderItem(Product product, Sku sku) {
        // Pack size precedence is the global setting, then the per-color package when plugin 233
        // is on, then the product's own pack size.
        Integer packNum = getGlobalPacket(product);
        if (packNum == null && DataManager.getInstance().getPluginStatus(233)) {
            packNum = Shopcart.getInstance().getColorPackage().get(sku.getColor_id());
        }
        if (packNum == null) {
            packNum = product.getNum_per_pack();
        }

        // The global price wins. Otherwise the price depends on the customer's vip level and type.
        BigDecimal price = getGlobalPrice(product);
        if (price == null) {
            price = product.getCustomerPrice(customer().getVip(), customer().getType(), sku);
        }
        boolean isPromotion = sku.isPromotion(price);
        BigDecimal saleRate = getGlobalDiscount(product);
        // Sale rate precedence is the global discount, then the sku's customer sale, then the
        // product's sale.
        if (saleRate == null) {
            saleRate = Util.NullCheck(sku.getCustomerSale(customer().getVip(), customer().getType(), isPromotion), BigDecimalUtils.doubleToBigDecimal(product.getSale()));
        }
        OrderItem orderItem;
        // Inventory orders start with no quantity and with stock and its backup taken from the
        // sku's current stock. Other orders start at quantity 0 with zero stock.
        if (current().isInventoryOrder()) {
            double stock = BigDecimalUtils.bigDecimalToDouble(getStock(sku, packNum));
            orderItem = new OrderItem(null, // 明细表 ID
                    current().getId(), // 订单 ID
                    sku.getId(), // SKU ID
                    sku.getColor_id(), // 颜色 ID
                    null, // 购物车组 ID
                    null, // 数量
                    stock, // 库存数量
                    stock, // 库存数量的备份
                    false, // 是否为赠送商品
                    packNum, // 包装
                    BigDecimalUtils.bigDecimalToDouble(price), // 单价
                    BigDecimalUtils.bigDecimalToDouble(price), // 单价的备份
                    BigDecimalUtils.bigDecimalToDouble(saleRate),
                    BigDecimalUtils.bigDecimalToDouble(saleRate),
                    sku.getGoods_id(), // 商品 ID
                    sku.getSize_name(), // 尺码名称
                    "",
                    null,
                    null,
                    isPromotion ? 1 : 0, // 是否为促销商品
                    true,
                    0D,
                    0,
                    true,
                    false,
                    null,
                    null,
                    null,
                    0,
                    0);
        } else {
            orderItem = new OrderItem(null, // 明细表 ID
                    current().getId(), // 订单 ID
                    sku.getId(), // SKU ID
                    sku.getColor_id(), // 颜色 ID
                    null, // 购物车组 ID
                    0D, // 数量
                    0.0, // 库存数量
                    0.0, // 库存数量的备份
                    false, // 是否为赠送商品
                    packNum, // 包装
                    BigDecimalUtils.bigDecimalToDouble(price), // 单价
                    BigDecimalUtils.bigDecimalToDouble(price), // 单价的备份
                    BigDecimalUtils.bigDecimalToDouble(saleRate),
                    BigDecimalUtils.bigDecimalToDouble(saleRate),
                    sku.getGoods_id(), // 商品 ID
                    sku.getSize_name(), // 尺码名称
                    "",
                    null,
                    null,
                    isPromotion ? 1 : 0, // 是否为促销商品
                    true,
                    0D,
                    0,
                    true,
                    false,
                    null,
                    null,
                    null,
                    0,
                    0);
        }
        return orderItem;
    }

    public void createReserveOrder(OrderDetail orderDetail, boolean notifyChange, boolean MustTreatAsReplenishment) {

        clearWithOutNotice(true, true);
        Order order = current();
        // The order's rounding-off amount is taken from the detail's free value before the zero
        // rule is reset.
        order.setToZero(orderDetail.getFree().doubleValue());
        OrderSetHelper.INSTANCE.resetZeroRule();
        insertProductInfo(orderDetail);
        createGroupListByOrderDetails(orderDetail, true, MustTreatAsReplenishment);
        setCustomer(orderDetail.getCustomer(), false);
        order.setShowAddress(orderDetail.getCustomer().isMoreAddress());
        if (orderDetail.getCustomer().isSupplier()) {
            order.setType(2);
        }
        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
        //折扣
        String saleStr = orderDetail.getSale();
        // A sale ending in "%" is a percentage. A non-negative input is converted to a rate of
        // what is kept: "20%" gives (100 - 20) / 100 = 0.8. A negative input is kept as is: "-5%"
        // gives -0.05. Dividing by 100 always ends, so divide() without a scale cannot throw here.
        if (saleStr.endsWith("%")) {
            Logger.i(saleStr);
            BigDecimal inputRate = BigDecimalUtils.stringToBigdecimal(saleStr.replace("%", ""));
            BigDecimal saleRate = (BigDecimal.ZERO.compareTo(inputRate) > 0 ? inputRate : BigDecimalUtils.safeSubtract(BigDecimal.valueOf(100.0), inputRate))
                    .divide(BigDecimal.valueOf(100.0));
            if (BigDecimal.ZERO.compareTo(inputRate) > 0) {
                OrderSetHelper.INSTANCE.setPayPromotion(true);
                OrderSetHelper.INSTANCE.setDiscountReduction(true);
            }
            order.setDiscount(BigDecimalUtils.bigDecimalToDouble(saleRate));
            order.setDiscountType(0);
        } else {
            // Without "%" the sale string is stored as a plain amount, and discount type 1 marks
            // it as such, not as a rate.
            order.setDiscount(BigDecimalUtils.bigDecimalToDouble(BigDecimalUtils.stringToBigdecimal(saleStr)));
            order.setDiscountType(1);
        }
        // This must come after the discount above is set, because the per-line checks below depend
        // on whether the order carries a discount.
        boolean haveSale = order.hasDiscount();
        OrderSetHelper.INSTANCE.setPayPromotion(false);
        OrderSetHelper.INSTANCE.setDiscountReduction(false);
        List<SkuInfo> skuInfo = orderDetail.getSkuInfo();
        if (skuInfo != null && skuInfo.size() > 0) {
            // A line that takes part in price reduction keeps that flag only if the order has a
            // discount. A promotion line then turns on pay promotion, and a non-promotion line
            // with its own sale turns on discount reduction. Without an order discount the line's
            // flag is reset.
            for (SkuInfo info : skuInfo) {
                if (info.participationPriceReduction()) {
                    if (info.getIs_promotion() == 1) {
                        if (haveSale) {
                            OrderSetHelper.INSTANCE.setPayPromotion(true);
                        } else {
                            info.initParticipation_price_reduction();
                        }
                    } else if (info.getIs_promotion() != 1 && info.hasSale()) {
                        if (haveSale) {
                            OrderSetHelper.INSTANCE.setDiscountReduction(true);
                        } else {
                            info.initParticipation_price_reduction();
                        }
                    }
                }
            }
        }
        order.setRemark(orderDetail.getRemark());
        order.setWarehouse_id(orderDetail.getWarehouseId());
        order.setShop_name(orderDetail.getWarehouse_name());
        order.setShop_id(orderDetail.getReal_shop_id());
        order.setAdvance_id(String.valueOf(orderDetail.getId()));
        order.setAdvance_number(orderDetail.getNumber());
        order.setSeller_id(orderDetail.getSeller_info().getSeller_id());
        order.setSeller_name(orderDetail.getSeller_info().getName());
        order.update();
        if (notifyChange) {
            notifyCopy();
        }
    }

    public void createReserveOrderWithShopcart(OrderDetail orderDetail) {
        Order order = current();
        insertProductInfo(orderDetail);
        updateShopcartFollowOrderPriceAndSale(orderDetail);
        Customer customer = orderDetail.getCustomer();
        order.setShowAddress(customer.isMoreAddress());
        order.update();
    }

    public Order current() {
        // The order stays cached until exitRoam clears it. The next call then reloads it from
        // lastOrder().
        if (order == null) {
            synchronized (this) {
                order = lastOrder();
            }
        }
        return order;
    }


    public Customer customer() {
        if (customer == null) {
            customer = customerNoCache();
        }
        return customer;
    }

    public Customer customerNoCache() {
        customer = SessionHelper.INSTANCE.getCustomer(current().getCustomer_id());
        if (customer == null) {
            customer = createDefaultClient();
        }
        // Default customers are always replaced by a freshly built default client, whether or not
        // they were stored.
        if (customer.isDefault()) {
            customer = createDefaultClient();
        }

        // The link staff is stored as "customerId;staffId". It only applies when it names this
        // customer. Non-numeric parts make parseLong throw NumberFormatException.
        Tuple2<String, String> linkStaff = getCustomerLinkStaff(current().getId());
        if (linkStaff != null) {
            long linkCustomerId = Long.parseLong(linkStaff._1);
            long linkStaffId = Long.parseLong(linkStaff._2);
            if (customer.getId() == linkCustomerId) {
                customer.setStaff_id(linkStaffId);
            }
        }
        return customer;
    }

    public void deleteColorGroupItem(ColorGroupItem item, int position) {
        SessionHelper.INSTANCE.deleteColorGroupItem(item);
        // The order's cached items are reset after the delete so they do not still include the
        // removed group.
        current().resetItems();
        if (listener != null) {
            listener.onAttributeChange(item.getProduct_id());
        }
    }

    public void editCustomerSuccess(Customer newCustomer) {
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        sessionHelper.initOrderItemPriceSale();
        // Item prices and sales are reset and constant price is cleared before the new customer is
        // set, so prices are worked out again for that customer.
        setConstantPrice(false);
        setCustomer(newCustomer, true);
    }

    public void editOrder(OrderDetail orderDetail, boolean remodel) {
        clearWithOutNotice(true, true);
        Order order = current();
        // Payments and edit id and number are set before updateOrder. The zero rule is reset only
        // after the order data is loaded.
        setPays(orderDetail.getPayment_list());
        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
        order.setEdit_id(orderDetail.getId());
        order.setEdit_number(orderDetail.getNumber());
        if (orderDetail.getPromotionCouponBeanList() != null && !orderDetail.getPromotionCouponBeanList().isEmpty()) {
            OrderSetHelper.INSTANCE.updatePromotionCouponList(orderDetail.getPromotionCouponBeanList());
        }
        updateOrder(orderDetail, true);
        OrderSetHelper.INSTANCE.resetZeroRule();
        LocalSettingHelper.INSTANCE.setLocalKeySetting("CART_SORT_TYPE", orderDetail.getShoppingCartSort());
        if (remodel) {
            notifyEdit();
        }
    }

    public void editProductSuccess(long needToEditProductId) {
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        Product product = sessionHelper.getProduct(needToEditProductId);
        if (product != null) {
            sessionHelper.initOrderItemPriceSale(product);
        }
    }

    public void exitRoam(boolean needTitleFresh) {
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        // Switching back to the normal database first and then clearing the cached order makes
        // current() reload from that database and not from the roam one.
        sessionHelper.SwitchDatabase(App.getContext(), sessionHelper.getDbName());
        order = null;
        MMKVHelper.INSTANCE.setRoamStatus(false);
        MMKVHelper.INSTANCE.setRoamCode("");
        NativePathHelper.jumpSync(false);
        if (listener != null && needTitleFresh) {
            listener.onExitRoam();
        }
    }


    /**
     * 外贸开单折扣显示
     */
    public String foreignDiscount(String discountRangeName) {
        // For foreign builds a non-empty range gets a "-" prefix and a "%" suffix: "10" gives
        // "-10%". Other builds append the localized percent string. Empty input yields only the
        // suffix.
        if (AppTypeUtils.isForeign()) {
            if (!TextUtils.isEmpty(discountRangeName)) {
                discountRangeName = "-" + discountRangeName;
            }
        }
        String percent = AppTypeUtils.isForeign() ? "%" : App.getContext().getResources().getString(R.string.order_percent);
        discountRangeName+=percent;
        return discountRangeName;
    }

    public PostGoodsMessage getAllData(boolean hasReturn) {
        return getAllData(hasReturn, false);
    }

    public long getAppStartTime() {
        return current().getCreateTime();
    }

    public ColorGroupItem getAttributeColorGroup(ColorGroupItem colorGroup, Attributes attributes) {
        // An attribute id of -1 means no attribute, so there is no group to look up.
        if (attributes == null || attributes.getId().equals(INVALID_ID))
            return null;
        else
            return SessionHelper.INSTANCE.getAttributeColorGroup(colorGroup, current().getId(), attributes.getId());
    }

    public List<ColorGroupItem> getColorGroupItem(Product product, ProductDetail detail, boolean updateShopcart4ProductDetail) {
        List<ColorGroupItem> list = new ArrayList<>();
        // Transfer orders, or a request to refresh from the product detail, rebuild the groups.
        // Otherwise stored groups are used, and they are created from the product when none exist.
        if (updateShopcart4ProductDetail || current().isTransferOrder()) {
            list = updateSingleProductColorGroup(product, detail, LocalSettingHelper.INSTANCE.getLocalPluginSetting(-303), true);
        } else {
            list = SessionHelper.INSTANCE.queryColorGroupItem(product);
            if (list == null || list.isEmpty()) {
                list = SessionHelper.INSTANCE.createGroupListByProduct(product);
            }
        }
        // Cached items are reset after the groups may have changed, so the order's items are read
        // again.
        current().resetItems();
        return list;
    }

    public Map<Long, Integer> getColorPackage() {
        return colorPackage;
    }

    public boolean getConstantPrice() {
        return constantPrice;
    }

    public BigDecimal getCount() {
        // Order items with no color group are removed first, so they are not counted.
        SessionHelper.INSTANCE.clearNoColorGroupItemWithOrderItem();
        return SessionHelper.INSTANCE.calculationCartCount();
    }

    public long getCurrentOrderId() {
        return current().getId();
    }

    public String getCurrentOrderIdKey() {
        // Roam orders keep their id under a separate key, so the regular current order is not
        // overwritten while roaming.
        return MMKVHelper.INSTANCE.getRoamStatus() ? "ROAM_ORDER_ID" : "CURRENT_ORDER_ID";
    }

    public OrderSet getCurrentOrderSet() {
        return Shopcart.getInstance().current().getOrderSet();
    }

    public List<Long> getCurrentProductDeletedSkuIds() {
        // When nothing has been recorded, a new empty list is returned each time. Additions to
        // that list are not kept.
        return currentProductDeletedSkuIds == null ? new ArrayList<>() : currentProductDeletedSkuIds;
    }

    public Tuple2<String, String> getCustomerLinkStaff(Long orderId) {
        String linkStaffStr = getCurrentOrderSet().getLinkStaff();
        if ("".equals(linkStaffStr)) {
            return null;
        }
        // Any value that does not split into exactly two parts is removed and treated as no link.
        // Trailing empty parts are dropped by split, so "1;2;" still counts as two.
        String[] split = linkStaffStr.split(";");
        if (split.length != 2) {
            removeCustomerLinkStaff(orderId);
            return null;
        } else {
            return new Tuple2<>(split[0], split[1]);
        }
    }

    @DrawableRes
    public int getCustomerStateDrawable() {
        int state = getCurrentOrderSet().getCustomerState();
        L.e("getCustomerStateDrawable " + state);
        // State 2 marks an error, 1 success and -1 loading. Any other value shows the plain client
        // icon.
        switch (state) {
            case 2:
                return R.mipmap.err_customer;
            case 1:
                return R.mipmap.success_customer;
            case -1:
                return R.mipmap.shopcart_order_client_loading;
            default:
                return R.mipmap.shopcart_order_client;
        }
    }

    public BigDecimal getDeductionPrice() {
        // An unset deduction counts as zero.
        return deductionPrice == null ? BigDecimal.ZERO : deductionPrice;
    }

    /**
     * This condition must match getDefaultFlowStaffName so that the id and the name are set or
     * left empty together.
     */
    public String getDefaultFlowStaffId() {
        if (DataManager.getInstance().getPluginStatus(222)
                && !LocalSettingHelper.INSTANCE.getLocalPluginSetting(222)
                && !DataManager.getInstance().inModeReload()) {
            return String.valueOf(DataManager.getInstance().getConfig().getStaffId());
        } else {
            return "";
        }
    }

    public String getDefaultFlowStaffName() {
        if (DataManager.getInstance().getPluginStatus(222)
                && !LocalSettingHelper.INSTANCE.getLocalPluginSetting(222)
                && !DataManager.getInstance().inModeReload()) {
            return DataManager.getInstance().getConfig().getStaffName();
        } else {
            return "";
        }
    }

    public Shop getDefaultShop(long shop_id) {
        List<Shop> shopList = DataManager.getInstance().getSameProductGroupShops();
        for (int i = 0; i < shopList.size(); i++) {
            if (shopList.get(i).getId() == shop_id) {
                return shopList.get(i);
            }
        }
        return null;
    }

    public String getDetailDiscountRange(Product product) {
        String discountRange = getDiscountRange(product);
        // The bare percent string is what getDiscountRange returns for a non-foreign build when
        // there is no discount. It is shown as the public discount label instead.
        if (App.getContext().getResources().getString(R.string.order_percent).equals(discountRange)) {
            return App.getContext().getResources().getString(R.string.public_discount);
        } else {
            return discountRange;
        }

    }

    public BigDecimal getDiscountPrice() {
        Order order = current();
        Double orderDiscount = order.getDiscount();
        BigDecimal shopcartTotalPrice = getTotalPrice();
        BigDecimal shopcartTotalNoDiscountPrice = getTotalPriceNoTax(order, shopcartTotalPrice,
                orderDiscount, order.getDiscountType(), 0.0);
        // The discount amount is the cart total minus the total worked out with a zero extra
        // amount. It is then rounded by the price precision strategy.
        BigDecimal promotion = shopcartTotalPrice.subtract(shopcartTotalNoDiscountPrice);
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(promotion, PrecisionAndStrategy.getPRICE());
    }

    /**
     * 计算商品折扣范围
     */
    public String getDiscountRange(Product product) {
        if (product == null) {
            return "";
        }
        //商品颜色
        List<Sku> colors = product.getSkus();
        BigDecimal min = null;
        BigDecimal max = null;
        for (Sku color : colors) {
            //规格
            List<OrderItem> sizes = getOrderItem(product, color);
            for (OrderItem size : sizes) {
                // A line without its own sale falls back to the sku's customer sale for this
                // customer.
                BigDecimal sale = size.getSale() == null ? color.getCustomerSale(customer().getVip(), customer().getType(), size.isPromotion()) : BigDecimalUtils.doubleToBigDecimal(size.getSale());
                if (min == null) {
                    min = sale;
                    max = min;
                }
                if (BigDecimalUtils.lessThan(sale, min)) {
                    min = sale;
                }
                if (BigDecimalUtils.moreThan(sale, max)) {
                    max = sale;
                }
            }
        }
        // With no lines, or when the lowest rate is 1, the range is shown empty. One rate is shown
        // alone. Differing rates are shown as "min~max".
        if (min == null || BigDecimalUtils.equals(min, BigDecimal.ONE)) {
            return foreignDiscount("");
        } else if (min.equals(max)) {
            return foreignDiscount(toDecimalDiscountNumStr(min));
        } else {
            return foreignDiscount(String.format("%s~%s", toDecimalDiscountNumStr(min), toDecimalDiscountNumStr(max)));
        }
    }
}
