package net.selderix.mcxd.api;
import android.content.Context;
import android.text.TextUtils;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PdaCartItem;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.SaleActivity;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.OrderItemDao;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.main.cart.batch.product.ProductBatchBean;
import net.selderix.mcxd.ui.module.split.SplitDataChangeListener;
import net.selderix.mcxd.util.CartProductUtils;
import net.selderix.mcxd.util.OrderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Shopcart {
    private Order order;
    private Customer customer;
    private ShopcartListener listener;
    private BigDecimal skuNumber;
    private SplitDataChangeListener splitDataChangeListener;

    public void justInsertOrReplace(OrderItem orderItem) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
    }


    public boolean getRealShowCustomerInfo() {
        return LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CUSTOMER_INFO") && ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable();
    }


    public int getRememberPacket() {
        int rememberPacket;
        // Any level other than 1 (per order) or 2 (global), including 0, yields -1.
        int packageLevel = MMKVHelper.INSTANCE.getPackageType();//1:每单 2:全局

        switch (packageLevel) {
            case 0:
                rememberPacket = -1;
                break;
            case 1:
                rememberPacket = OrderSetHelper.INSTANCE.getOrderPackage();
                break;
            case 2:
                rememberPacket = MMKVHelper.INSTANCE.getGlobalPackage();
                break;
            default:
                rememberPacket = -1;
        }
        return rememberPacket;
    }


    public String getRoamData() {
        JSONArray jsonArray = new JSONArray();
        List<SkuInfo> dbInfoList = MMKVHelper.INSTANCE.getRoamInfo();

        try {

            for (SkuInfo info : dbInfoList) {
                // Null entries and zero-quantity entries are skipped.
                if (info != null && !BigDecimalUtils.equalZero(info.getQuantity())) {
                    JSONObject jsonObject = new JSONObject();
                    Product product = SessionHelper.INSTANCE.getProduct(info.getGoodsId());

                    BigDecimal price = info.getPrice();

                    jsonObject.put("sku_id", info.getSkuId());
                    jsonObject.put("unit_number", info.getUnit_number());
                    jsonObject.put("pre_price", price);
                    // pre_price keeps the raw price, while price is formatted to price precision.
                    jsonObject.put("price", PrecisionStrategyHelper.bigDecimalToString(price, PrecisionAndStrategy.getPRICE(), false));
                    if (product != null) {
                        // 取商品原价而不是sku原价
                        jsonObject.put("original_price", PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(product.getPrice()), PrecisionAndStrategy.getPRICE(), false));
                    }
                    // These fixed values go out identically for every entry.
                    jsonObject.put("sale", "0");
                    jsonObject.put("quantity", info.getQuantity());
                    jsonObject.put("price_change", 1);
                    jsonObject.put("sale_change", 1);
                    jsonObject.put("remark", "");

                    jsonArray.put(jsonObject);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public String getRoamDataForCheck() {
        JSONArray jSONArray = new JSONArray();
        try {
            for (OrderItem orderItem : current().getItems()) {
                // Null and zero-quantity items are skipped. Items whose product is not in the
                // session are skipped below.
                if (orderItem == null || orderItem.getNum().doubleValue() == 0) continue;
                JSONObject jSONObject = new JSONObject();
                SessionHelper sessionHelper = SessionHelper.INSTANCE;
                Product always = sessionHelper.getProduct(orderItem.getProduct_id());
                Sku sku = sessionHelper.getSku(orderItem.getSkuId());
                if (always == null) continue;
                jSONObject.put("item_ref", always.getItem_ref());
                jSONObject.put("name", always.getName());
                int numPerPack;
                // The pack size comes from the item first, then from the product, and finally
                // defaults to 1.
                if (orderItem.getNum_per_pack() != null) {
                    numPerPack = orderItem.getNum_per_pack();
                } else {
                    numPerPack = always.getNum_per_pack() == null ? 1 : always.getNum_per_pack();
                }
                jSONObject.put("unit_number", numPerPack);
                jSONObject.put("cat_id", always.getCat_id());
                jSONObject.put("cat_name", always.getCat_name());
                jSONObject.put("brand_id", always.getBrand_id());
                jSONObject.put("brand_name", always.getBrand_name());
                jSONObject.put("year_id", always.getYear_id());
                jSONObject.put("year_name", always.getYear_name());
                jSONObject.put("season_id", always.getSeason_id());
                jSONObject.put("season_name", always.getSeason_name());
                jSONObject.put("desc", always.getDesc());
                jSONObject.put("color_name", sku.getColor_name_not_size());
                jSONObject.put("size_name", sku.getSize_name());
                jSONObject.put("quantity", orderItem.getNum());
                jSONObject.put("price", orderItem.getPrice());
                jSONObject.put("sale", sku.getSale());
                jSONObject.put("sale_1", sku.getSale_1());
                jSONObject.put("sale_2", sku.getSale_2());
                jSONObject.put("sale_3", sku.getSale_3());
                jSONObject.put("sale_4", sku.getSale_4());
                jSONArray.put(jSONObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    /**
     * 微促销套餐活动抵扣金额
     */
    public BigDecimal getSaleActivityDeductionPrice() {
        // Returns zero when no sale activity is attached to the current order set.
        SaleActivity saleActivity = Shopcart.getInstance().getCurrentOrderSet().getSaleActivity();
        if (saleActivity != null) {
            return saleActivity.getSale_price();
        }
        return BigDecimal.ZERO;
    }

    public List<OrderItem> getShopCartOrderItemListAfterSort() {
        List<OrderItem> list = new ArrayList<>();
        System.currentTimeMillis();
        int cartSortType = LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE");
        // PDA mode returns the PDA list as stored. Otherwise items are grouped by product in the
        // chosen sort order.
        if (MMKVHelper.INSTANCE.isPdaMode()) {
            list.addAll(SessionHelper.INSTANCE.getPdaOrderItemList());
        } else {
            List<Product> productList = SessionHelper.INSTANCE.getProducts();
            CartProductUtils.productSort(cartSortType, productList);
            for (Product product : productList) {
                List<ColorGroupItem> colorGroupItemList = SessionHelper.INSTANCE.queryColorGroupItem(product);
                for (ColorGroupItem colorGroupItem : colorGroupItemList) {
                    // Only color groups that pass shouldAddToCart contribute their items.
                    if (OrderUtils.shouldAddToCart(colorGroupItem)) {
                        list.addAll(colorGroupItem.getOrderItemList());
                    }
                }
            }
        }
        return list;
    }

    public BigDecimal getSkuNumber() {
        return skuNumber;
    }

    public SplitDataChangeListener getSplitDataChangeListener() {
        return splitDataChangeListener;
    }

    public BigDecimal getStock(Sku sku, int packet) {
        if (!ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) return BigDecimal.ZERO;
        Order order = current();
        // A packet of 0 returns zero here, so the divisions below never divide by zero. A null sku
        // also returns zero.
        if (sku == null || packet == 0) return BigDecimal.ZERO;
        // Inventory orders with part shipping read the mutable stock. Every other order reads the
        // stock of the order's warehouse.
        BigDecimal stock = current().isInventoryOrder() && DataManager.getInstance().getPartShipping() ? BigDecimalUtils.doubleToBigDecimal(sku.getMutableStock(5)) : BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(order.getWarehouse_id(), false));
        // Whole packs only: the remainder is dropped before dividing. With stock 23 and packet 5,
        // mod is 3 and the result is (23 - 3) / 5 = 4. A packet of 1 divides directly, so a
        // fractional stock keeps its fraction.
        BigDecimal mod = BigDecimalUtils.safeRem(stock, BigDecimalUtils.intToBigDecimal(packet));
        return BigDecimalUtils.equals(BigDecimalUtils.intToBigDecimal(packet), BigDecimal.ONE) ? BigDecimalUtils.safeDivide(stock, BigDecimalUtils.intToBigDecimal(packet)) : BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, mod), BigDecimalUtils.intToBigDecimal(packet));
    }

    public String getStockString(Sku sku, int packet) {
        Order order = current();
        if (sku == null || packet == 0) return "";
        BigDecimal stock = current().isInventoryOrder() && DataManager.getInstance().getPartShipping() ? BigDecimalUtils.doubleToBigDecimal(sku.getMutableStock(5)) : BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(order.getWarehouse_id(),false));
        // The stock is split into whole packs plus a leftover, and both go to toStockString. With
        // stock 23 and packet 5 that is 4 packs and 3 left over.
        BigDecimal mod = BigDecimalUtils.safeRem(stock, BigDecimalUtils.intToBigDecimal(packet));
        return toStockString(BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, mod), BigDecimalUtils.intToBigDecimal(packet)), mod);
    }


    public BigDecimal getSubtraceMemberPointPrice() {
        // Points times the customer's per-point charge. For example, 200 points at 0.01 each
        // deduct 2.00.
        return BigDecimal.valueOf(getSubtractMemberPoint()).multiply(DataManager.getInstance().getCustomerPointCharge());
    }

    public int getSubtractMemberPoint() {
        return getCurrentOrderSet().getUsePoint();
    }

    public BigDecimal getTaxTotal() {
        BigDecimal tax = BigDecimal.ZERO;
        Order order = current();
        Double discount = order.getDiscount();
        Double shipping_price = order.getShipping_price();
        // Shipping is part of the taxable base only when the company's VAT includes freight.
        // Otherwise 0 is passed.
        tax = tax.add(getTax(getTotalPriceNoTax(order, getTotalPrice(), discount, order.getDiscountType(), DataManager.getInstance().getCompanyInfo().isVatWithFreight() ? shipping_price : 0D)));
        return tax;
    }

    public BigDecimal getToZeroPrice() {
        return BigDecimal.valueOf(current().getToZero());
    }

    public BigDecimal getTotalPrice() {
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(SessionHelper.INSTANCE.getTotalPrice(current(), customer()), PrecisionAndStrategy.getPRICE());
    }

    public BigDecimal getTotalPriceBy(BigDecimal totalPrice, Double discount, int discountType, Double shippingPrice) {
        return getTotalPriceBy(Shopcart.getInstance().current(), totalPrice, discount, discountType, shippingPrice);
    }


    public BigDecimal getTotalPriceFinal() {
        Order order = current();
        Double orderDiscount = order.getDiscount();
        Double shipPrice = order.getShipping_price();
        // Deductions apply in this order: discount and shipping first, then the package activity,
        // then coupons, then member points.
        BigDecimal totalPrice = getTotalPriceBy(getTotalPrice(), orderDiscount, order.getDiscountType(), shipPrice);

        // The package deduction applies only when the promotion entrance is shown. The coupon
        // deduction applies only when promotion calculation is supported.
        if (EnableCenter.isShowPromotionActivityEntrance()) {
            // 套餐优惠抵扣金额
            totalPrice = totalPrice.subtract(getSaleActivityDeductionPrice());
        }

        // 优惠券抵扣金额
        if (isSupportPromotionCaculate()) {
            totalPrice = totalPrice.subtract(getPromotionCouponDeductionPrice());
        }
        // 会员积分抵扣金额
        totalPrice = totalPrice.subtract(getSubtraceMemberPointPrice());
        return totalPrice;
    }


    public BigDecimal getTotalPriceNoShippingPrice() {
        Order order = current();
        Double discount = order.getDiscount();
        // Same as the final total's first step, but with shipping forced to 0.
        return getTotalPriceBy(getTotalPrice(), discount, order.getDiscountType(), 0.0);
    }


    public Long getWareHouseIdByShop(long shopId) {
        List<Shop> list = DataManager.getInstance().getShops();
        for (int i = 0; i < list.size(); i++) {
            // A shop that is not in the list falls back to the configured default warehouse.
            if (list.get(i).getId() == shopId) {
                return list.get(i).getWarehouseId();
            }
        }
        return DataManager.getInstance().getConfig().getWarehouseId();
    }

    public boolean hasChooseNecessaryCondition() {
        boolean no = true;
        // Type 1 with the default customer is allowed only if the config permits default-customer
        // sale orders. Types 2 and 6 need a non-default customer, type 7 needs a chosen shop, and
        // every other type passes.
        switch (current().getType()) {
            case 1:
                if (Shopcart.getInstance().customer.isDefault()) {
                    return DataManager.getInstance().getConfig().isAllowDefaultCustomerSaleOrder();
                }
                return true;
            case 2:
            case 6:
                no = !customer().isDefault();
                break;
            case 7:
                no = customer.hasChooseShop();
                break;
            default:
                break;
        }
        return no;
    }

    public boolean hasDiscountGood() {
        return SessionHelper.INSTANCE.getDiscountItems().size() > 0;
    }


    public boolean hasOrderDiscount() {
        // Only discount type 0 with a positive value counts as an order discount.
        return current().getDiscountType() == 0 && current().getDiscount() > 0.0D;
    }

    public boolean hasPromotionGood() {
        return SessionHelper.INSTANCE.getPromotionItems().size() > 0;
    }

    public boolean hasUnPromotionGood() {
        return SessionHelper.INSTANCE.getUnPromotionItems().size() > 0;
    }

    public boolean hasUseAnyPriceAdjustWay() {
        Order order = current();
        // Any one of these is enough: a nonzero discount, a shipping name, a coupon, used points,
        // or a rounding amount above zero.
        if (order.getDiscount() != 0) return true;
        if (!TextUtils.isEmpty(order.getShipping_name())) return true;
        if (!order.getOrderSet().getPromotionCouponList().isEmpty()) return true;
        if (getSubtractMemberPoint() > 0) return true;
        if (BigDecimalUtils.moreThanZero(getToZeroPrice())) return true;
        return false;
    }

    public void insertOrReplace(OrderItem orderItem, Long type) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
        // -1 is passed as the count for single-item changes.
        notifyCountChanged(type, -1);
    }

    public void insertOrReplaceAndAttributeChange(OrderItem orderItem, int num) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
        if (listener != null) {
            listener.onAttributeChange(orderItem.getProduct_id());
        }
    }

    public void insertOrReplaceList(List<OrderItem> orderItems, Long type, int num) {
        // A null or empty list does nothing and sends no notification.
        if (orderItems == null || orderItems.size() <= 0) return;
        // The whole list is written at once, and listeners are notified once afterwards.
        SessionHelper.INSTANCE.updateOrderItems(orderItems);
        notifyCountChanged(type, num);
    }

    public boolean insertOrReplaceWithoutNotice(OrderItem orderItem) {
        if (orderItem == null) return false;
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        // The order's cached item list is reset so the next getItems reads the updated item.
        current().resetItems();
        return true;
    }


    public void insertProductInfo(OrderDetail orderDetail) {
        List<SkuInfo> skuInfos = orderDetail.getSkuInfo();
        for (SkuInfo skuInfo : skuInfos) {
            Sku sku = SessionHelper.INSTANCE.getSku(skuInfo.getSkuId());
            Product product;
            // For an unknown sku, the product is looked up locally first and then in the detail's
            // goods_info. A product taken from goods_info gets a dtime of 1 before it is stored.
            if (sku == null) {
                product = SessionHelper.INSTANCE.getProduct(skuInfo.getGoodsId());
                if (product == null) {
                    List<Product> goodsInfo = orderDetail.getGoods_info();
                    for (Product local : goodsInfo) {
                        if (local.getId().equals(skuInfo.getGoodsId())) {
                            local.setDtime(1L);
                            product = local;
                            break;
                        }
                    }
                    if (product != null) {
                        SessionHelper.INSTANCE.insertOrReplaceProduct(product);
                    }
                }
                // The sku is rebuilt from the order detail's data.
                sku = Sku.parse(skuInfo);
            } else {
                // A known sku keeps its own images and picture URL and only fills them when empty.
                if (sku.getImgs().isEmpty()) {
                    sku.setImgs(skuInfo.getImg());
                }

                if (sku.getPic_url().isEmpty()) {
                    sku.setPic_url(skuInfo.getPic_url());
                }
            }
            SessionHelper.INSTANCE.insertOrReplaceSku(sku);
        }
        List<Product> goodsInfos = orderDetail.getGoods_info();
        // Position names are copied only onto products that are already stored. Products missing
        // locally are not added here.
        for (Product goodsInfo : goodsInfos) {
            Product product = SessionHelper.INSTANCE.getProduct(goodsInfo.getId());
            if (product != null) {
                if (goodsInfo.getPositionName() != null) {
                    product.setPositon_name(goodsInfo.getPositionName());
                }
                SessionHelper.INSTANCE.insertOrReplaceProduct(product);
            }
        }
    }

    public boolean isAdvanceOrderDelivery() {
        return !TextUtils.isEmpty(current().getAdvance_id());
    }

    public boolean isAllExpanse() {
        List<Product> products = SessionHelper.INSTANCE.getProducts();
        // A null or empty product list gives false. Otherwise every non-null product must have
        // cat_id "-11".
        if (products == null || products.size() == 0) return false;
        for (Product product : products) {
            if (product == null) continue;
            if (!product.getCat_id().equals(String.valueOf(-11))) {
                return false;
            }
        }
        return true;
    }


    public boolean isBeyondCartSku(Context context, long skuId) {
        if (listener != null) return listener.isBeyondCartSku(skuId);
        return false;
    }

    public boolean isCartNum() {
        order = null;
        // Items are queried from the database by the current order id rather than taken from the
        // order's cached list. Only a positive num counts.
        List<OrderItem> orderItemS = SessionHelper.INSTANCE.getSession().getOrderItemDao().queryBuilder().where(OrderItemDao.Properties.OrderId.eq(getCurrentOrderId())).list();
        for (OrderItem orderItem : orderItemS) {
            if (orderItem == null) continue;
            if (orderItem.getNum() > 0.0) return true;
        }
        return false;
    }

    public boolean isCustomerOrder() {
        int type = Shopcart.getInstance().current().getType();
        // Types 1 and 20 always count. Type 6 counts only when the customer is a customer.
        if (type == 1) return true;
        if (20 == type) return true;
        if (type == 6 && Shopcart.getInstance().customer().isCustomer()) return true;
        return false;
    }

    public Tuple2<Boolean, List<Long>> isDesignationType() {
        Long orderId = current().getId();
        HashMap<String, List<Long>> product = getRealInventoryCategoryType(orderId);
        // True only when the map holds a non-empty "inventory_designation_product" list, which is
        // then returned with it.
        if (product == null || product.size() <= 0) {
            return new Tuple2<>(false, null);
        } else {
            List<Long> list = product.get("inventory_designation_product");
            if (list != null && list.size() > 0) {
                return new Tuple2<>(true, list);
            }
        }
        return new Tuple2<>(false, null);
    }


    public boolean isEmpty() {
        List<OrderItem> orderItems = current().getItems();
        boolean isInventory = current().isInventoryOrder();
        for (OrderItem item : orderItems) {
            double countNum = 0;
            // Inventory orders count an item only when its stock changed, and then by its stock
            // number. Other orders count by num.
            if (isInventory) {
                if (OrderUtils.isStockChange(item)) {
                    countNum = item.getStockNumber().doubleValue();
                }
                if (countNum != 0) return false;
            } else {
                if (item.getNum().doubleValue() != 0) return false;
            }
        }
        return true;
    }

    public boolean isHasExpanse() {
        List<Product> products = SessionHelper.INSTANCE.getProducts();
        // True as soon as one non-null product has cat_id "-11". A null or empty list gives false.
        if (products == null || products.size() == 0) return false;
        for (Product product : products) {
            if (product == null) continue;
            if (product.getCat_id().equals(String.valueOf(-11))) return true;
        }
        return false;
    }

    public boolean isPreReserve() {
        return Shopcart.getInstance().current().isAdvanceOrder() && Shopcart.getInstance().customer().isSupplier();
    }

    public boolean isPreSale() {
        return Shopcart.getInstance().current().isAdvanceOrder() && Shopcart.getInstance().customer().isCustomer();
    }

    public boolean isProductSamePackage(Product product) {
        List<Integer> packageList = getPackageList(product);
        // True only when the product has exactly one package size.
        return packageList.size() == 1;
    }

    /**
     * 功能说明：支持批量操作选填
     */
    public boolean isSupportBatchOperation() {
        return current().isDefaultOrder()
                || current().isRetailOrder()
                || current().isPurchaseOrder()
                || current().isExpenseOrder()
                || current().isTransferOrder()
                || current().isAdvanceOrder()
                || current().isInventoryOrder()
                ;

    }

    /**
     * 功能描述：是否支持选择单据
     */
    public boolean isSupportChooseOrder() {
        return !customer().isDefault() &&
                (current().isDefaultOrder() || current().isPurchaseOrder()) &&
                ConfigCenterManager.INSTANCE.getPermission().isManualPayOrderEnable();

    }


    /**
     * 支持会员系统和允许客户抵现都打开的会员支付功能
     */
    public boolean isSupportMemberSystemUserCash() {
        return DataManager.getInstance().getPluginStatus(165)
                && current().isDefaultOrder()
                && isSupportUserCash()
                && customer().getDebt() <= 0;
    }

    /**
     * 支持会员系统开关打开，并且客户不是默认客户
     */
    public boolean isSupportMemberSystemVersionChange() {
        return DataManager.getInstance().getPluginStatus(165)
                && current().isDefaultOrder()
                && !customer().isDefault();
    }

    public boolean isSupportPromotionCaculate() {
        // && binds tighter than ||. Default orders always qualify, and retail orders qualify only
        // when the config allows retail-order clients.
        return current().isDefaultOrder() || current().isRetailOrder() && DataManager.getInstance().getConfig().isAllowRetailOrderClient();
    }

    public boolean isSupportPromotionSelect() {
        // Promotions can be calculated but not picked while the order is being edited.
        return isSupportPromotionCaculate() && !current().inEdit();
    }

    public boolean isSupportShowTemplate() {
        return DataManager.getInstance().getPluginStatus(234)
                && (current().isTagPrint()
                || current().isRFIDTagPrint()
                || current().isUniqueCodePrint()
        ) && !AppTypeUtils.isForeign();
    }

    /**
     * 是否打开允许客户抵现（使用余额）开关
     */
    public boolean isSupportUserCash() {
        return !customer().isDefault()
                && (current().isDefaultOrder() || current().isPurchaseOrder())
                && ConfigCenterManager.INSTANCE.getPermission().isAllowClientCash();
    }


    public boolean isZeroStock(boolean ignoreZeroStock, boolean packageMode, PdaCartItem pdaCartItem) {
        if (ignoreZeroStock) return false;
        // This fills a missing warehouse on the order field even though the check below only reads
        // pdaCartItem.
        if (order.getWarehouse_id() == null) {
            order.setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        }

        boolean result = false;
        try {
            if (packageMode) {
                // In package mode the item counts as zero-stock when stockNum × packet equals
                // one_store_stock. Otherwise num × packet must equal one_num.
                result = BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getStockNum()), BigDecimalUtils.intToBigDecimal(pdaCartItem.getPacket())), BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getOne_store_stock()));
            } else {
                result = BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getNum()), BigDecimalUtils.intToBigDecimal(pdaCartItem.getPacket())), BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getOne_num()));

            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public void load(Order order, Customer customer) {
        // An empty current order is removed before the cart switches to the new one.
        if (isEmpty()) {
            remove(current());
        }

        // The global price, discount and packet lists are cleared so nothing from the previous
        // order carries over.
        getGlobalPrice().clear();
        getGlobalDiscount().clear();
        getGlobalPacket().clear();

        MMKVHelper.INSTANCE.clearOrderDetail();

        this.order = order;
        this.customer = customer;
        // The new order id is persisted before onLoad runs.
        MMKVHelper.INSTANCE.setCurrentOrderId(order.getId());
        onLoad();
    }

    /**
     * load cart product
     */
    public List<ProductBatchBean> loadCartProduct(List<Product> products) {
        List<ProductBatchBean> colorGroupBean = new ArrayList<>();
        int orderType = Shopcart.getInstance().current().getType();
        boolean inEdit = Shopcart.getInstance().current().isInventoryOrder();
        boolean isOptionOrder = OrderUtils.isOptionOrder(orderType);
        for (Product product : products) {
            List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
            colorGroupBean.add(new ProductBatchBean(product, colorGroupItems, addCartItemFormProduct(isOptionOrder, inEdit, product), false));
        }

        return colorGroupBean;
    }


    public void notifyCopy() {
        if (listener != null) {
            listener.onCopy();
        }
    }

    public void notifyCartProduct(Long type) {
        if (listener != null) {
            listener.notifyCartProduct(type);
        }
    }

    public void notifyCountChanged(Long type, int num) {
        // Items are reset before the listener runs, so the listener sees fresh counts.
        current().resetItems();
        if (listener != null) {
            listener.onCountChange(type, num);
        }
    }

}
