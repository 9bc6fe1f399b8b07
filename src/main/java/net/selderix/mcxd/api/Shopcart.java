/*
 * Keeps the one in-memory shopping cart: the current Order and its Customer, per-product override
 * maps for price, packet and discount, and totals that callers push in. The cart's color groups
 * and order items are read and written through SessionHelper, and small flags and settings through
 * MMKVHelper and OrderSetHelper. Callers must run init or reload first, because getInstance
 * returns a static field that stays null until then. current() and customer() load lazily from the
 * stored current order id, and create and store a default order and client when none is found.
 * Server order details flow in through copy, editOrder and createReserveOrder, prices through
 * priceSync and updateOrderItemPrice, and totals and upload data out through getTotalPriceFinal
 * and getAllData, with changes reported to one ShopcartListener.
 */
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
import android.app.AlertDialog;
import com.solriro.zennelia.common.utils.ToastUtils;
import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PdaCartItem;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.sp.OrderSet;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;
import net.selderix.mcxd.util.OrderTypeConvert;
import net.selderix.mcxd.util.Util;
import androidx.annotation.DrawableRes;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import net.selderix.mcxd.bean.PostGoodsMessage;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import java.util.Collections;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.price.PriceOption;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.bean.response.SaleActivity;
import net.selderix.mcxd.dao.OrderItemDao;
import net.selderix.mcxd.ui.module.main.cart.batch.product.ProductBatchBean;
import net.selderix.mcxd.util.CartProductUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import java.util.LinkedHashMap;
import java.util.Locale;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.dao.SkuDao;
import androidx.annotation.UiThread;
import java.util.Collection;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.price.DiscountOption;
import net.selderix.mcxd.bean.price.PriceType;
import net.selderix.mcxd.bean.ProductCategory;
import net.selderix.mcxd.dao.ColorGroupItemDao;
import net.selderix.mcxd.dao.DaoSession;
import net.selderix.mcxd.dao.SkuStock;
import net.selderix.mcxd.helper.JournalHelper;
import com.solriro.common.gmbase.bean.Plugin;

/**
 * Instances come only from init and reload, which install one in a static field. Several methods
 * reach state through getInstance() rather than this, so they act on whichever instance is
 * installed when they run. Most mutators end with current().resetItems() so that the order
 * re-reads its items before the listener is told about the change.
 */
public final class Shopcart {

    /**
     * Null until init or reload runs, and getInstance returns it unchanged. Any static helper here
     * that calls getInstance(), such as getNoDiscountTotalPrice, therefore needs init to have run
     * first.
     */
    private static Shopcart instance = null;
    /**
     * positiveNumber through negativeNumberWithPacket are written only by updateNum and read back
     * by their getters. Nothing in this class derives them from the order items, so they hold
     * whatever the caller last computed.
     */
    private BigDecimal positiveNumber = BigDecimal.ZERO;
    private BigDecimal negativeNumber = BigDecimal.ZERO;
    private BigDecimal positiveNumberWithPacket = BigDecimal.ZERO;
    private BigDecimal negativeNumberWithPacket = BigDecimal.ZERO;
    /**
     * Price sums written only by updatePrice; this class never recalculates them from the items.
     */
    private BigDecimal positivePrice = BigDecimal.ZERO;
    private BigDecimal negativePrice = BigDecimal.ZERO;
    /**
     * Stored-value amount used in payment. clearWithOutNotice sets it to null, and
     * getDeductionPrice turns null back into zero, so getTotalPaid and getPaymentString can add it
     * without a null check.
     */
    private BigDecimal deductionPrice = BigDecimal.ZERO;


    /**
     * Private so that instances come only from init and reload.
     */
    private Shopcart(Gson gson) {
        this.gson = gson;
    }

    /**
     * Returns null until init or reload has run.
     */
    public static Shopcart getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance, so its cached order, customer, pays, listener and override
     * maps are dropped. The static create-time counters are not reset and carry over to the new
     * instance.
     */
    public static void init(Gson gson) {
        instance = new Shopcart(gson);
    }

    /**
     * Static so that the dialog callback in onPendingOrderClick can pass the outer instance in
     * explicitly; the work is done by pendingOrderLoad.
     */
    public static void loadPendingOrder(Shopcart shopcart, Context context, Order order, Customer customer) {
        shopcart.pendingOrderLoad(context, order, customer);
    }

    /**
     * Picks the placeholder counterpart for the configured default order type. Purchase types get
     * the default supplier. Advance orders get the default customer only when pre-sell orders may
     * be added, and the default supplier otherwise. Every other type gets the default customer.
     * The result is not saved here; callers store it where they need it.
     */
    private Customer createDefaultClient() {
        Customer customer;
        switch (getDefaultOrderType()) {
            case Order.TYPE_PURCHASE:
            case Order.TYPE_PURCHASE_AND_FACTORY_APPLY:
                customer = Customer.defaultSupplier();
                break;
            case Order.TYPE_ADVANCE:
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

    /**
     * Read from config on every call, so a changed config takes effect on the next new or cleared
     * order.
     */
    private int getDefaultOrderType() {
        return DataManager.getInstance().getConfig().getOrderAuthority().getDefaultOrderType();
    }

    /**
     * Starts a fresh order after the current one is parked or removed. It saves the order, stores
     * its id as current, resets the cached customer to a default and tells the listener the cart
     * is clear. The new customer object is not saved here.
     */
    private void createNewOrder() {
        // createOrder is evaluated before this assignment, so its current() call still returns the
        // old order and the new order inherits that order's discount type. free=true also gives
        // the new order customer id 0 instead of a stored customer.
        order = createOrder(true, null);
        long lastInsertId = SessionHelper.INSTANCE.insertOrder(order);
        customer = createDefaultClient();
        Logger.e("pending: %s", lastInsertId);
        // Persisting the id means that lastOrder reopens this order after the cached field is
        // cleared or the app restarts.
        MMKVHelper.INSTANCE.setCurrentOrderId(lastInsertId);
        UpdateOrderManager.getInstance().startSync(true);
        if (listener != null) {
            listener.onCartClear();
        }
    }

    // Loads the stored current order, or creates and stores a new one with a default client
    private Order lastOrder() {
        // Called only by current() when the cached field is null. Its result is never null,
        // because a missing row is replaced by a new stored order.
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        long currentOrderId = mmkvHelper.getCurrentOrderId();
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        Order order = sessionHelper.getOrder(currentOrderId);
        Logger.d("lastOrder: %s, %s, %s", getCurrentOrderIdKey(), currentOrderId, order == null);
        // A missing row, for example after clearCurrentOrder deleted it or when the stored id is
        // stale, triggers a replacement. The default client is saved first, so the new order's
        // customer id points at a stored row. The new id is then stored as current.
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

    /**
     * getCurrentOrderIdKey returns these same two strings as literals; in this class that key is
     * only logged, inside lastOrder.
     */
    private static final String CURRENT_ORDER_ID = "CURRENT_ORDER_ID";
    /**
     * Keys of the JSON map kept in the order's special string. getRealInventoryCategoryType strips
     * the "goods." prefix, so "goods.brand" comes back as "brand", while the designation key has
     * no prefix and keeps its name. getInventoryOverlapsEnable and setInventoryOverlaps use the
     * intersection key as a literal.
     */
    public static final String INVENTORY_DESIGNATION_PRODUCT = "inventory_designation_product";
    public static final String INVENTORY_GOODS_BRAND = "goods.brand";
    public static final String INVENTORY_GOODS_CATEGORY = "goods.category";
    public static final String INVENTORY_GOODS_INTERSECTION = "goods.intersection";
    public static final String INVENTORY_GOODS_SEASON = "goods.season";
    public static final String INVENTORY_GOODS_YEAR = "goods.year";

    /**
     * getAttributeColorGroup treats an attribute carrying this id the same as a null attribute and
     * returns no group.
     */
    private static final Long INVALID_ID = -1L;

    private static final String ROAM_ORDER_ID = "ROAM_ORDER_ID";


    /**
     * Static, so the counter is shared by all instances and survives init and reload. It is
     * changed only inside generateUniqueCreateTime, which synchronizes on the instance.
     */
    private static long lastCreateTime = 0;
    private static int sequence = 0;

    /**
     * Produces increasing stamps: milliseconds times 1000 plus a sequence within that millisecond.
     * Three calls inside millisecond 1700 give 1700000, 1700001 and 1700002. A call in a later
     * millisecond resets the sequence to 0.
     */
    private synchronized long generateUniqueCreateTime() {
        long currentTime = System.currentTimeMillis();

        if (currentTime == lastCreateTime) {
            sequence++;
            // A sequence of 1000 would equal the next millisecond's first value, because
            // ms*1000+1000 equals (ms+1)*1000. The code therefore waits one millisecond and
            // restarts at 0 in the new millisecond.
            if (sequence > 999) {
                try {
                    Thread.sleep(1);  // Sleep 1ms to avoid conflict
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that callers can still see the interruption;
                    // the stamp is then taken from whatever time the clock reads.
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

    /**
     * Only foreign builds with a non-empty string convert a tenths-style rate into percent off;
     * all other cases return the input unchanged. A single character "8" gives (10-8)*10 = "20". A
     * longer string such as "8.5" gives (10-8.5)*10 = 15.0, printed as "15.0" and trimmed to "15"
     * by subZeroAndDot. A non-numeric string makes the parse throw NumberFormatException.
     */
    private String adaptationDiscount(String discountString) {
        if (AppTypeUtils.isForeign() && !TextUtils.isEmpty(discountString)) {
            if (discountString.length() == 1) {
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
     * Adds every payment's price to the stored-value deduction. With no pays set, getPays yields
     * an empty list, so the result is just the deduction, and that is zero after a clear.
     */
    private BigDecimal getTotalPaid() {
        BigDecimal totalPaid = getDeductionPrice();
        for (Pay pay : getPays()) {
            totalPaid = totalPaid.add(pay.price);
        }
        return totalPaid;
    }

    /**
     * Filled by setCurrentProductDeletedSkuIds. While the field is null the getter returns a new
     * empty list, so anything added to that list is not kept.
     */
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
    /**
     * Set from the payment list of an order detail in cash and editOrder. It may be null, and
     * getPays turns null into an immutable empty list.
     */
    private List<Pay> pays;
    /**
     * Single UI callback target. Every notification checks it for null, so the cart still updates
     * storage when no listener is set.
     */
    private ShopcartListener listener;
    // Listener for split data changes
    private SplitDataChangeListener splitDataChangeListener;
    /**
     * Packet size per color id, handed out live by getColorPackage so that callers can fill it.
     * createOrderItem and updatePackage read it only when plugin status 233 is on, and
     * getPackageByColorId returns 1 for colors that have no entry.
     */
    private Map<Long, Integer> colorPackage = new HashMap<>();
    private Gson gson;

    /**
     * Set only through updateNum and read through getSkuNumber.
     */
    private BigDecimal skuNumber = BigDecimal.ZERO;
    /**
     * When true, priceSync keeps the stored price and rate of items that already have a quantity.
     * The two-argument createGroupListByOrderDetails sets it for non-transfer orders whose detail
     * carries lines. clearWithOutNotice, editCustomerSuccess and setCustomer with
     * resetConstantPrice clear it.
     */
    private boolean constantPrice = false;

    /**
     * Created on first use so that the field can start null. The clear paths call clear() on the
     * returned map instead of nulling the field, so a map handed out earlier sees the reset.
     */
    private Map<Long, Integer> getGlobalPacket() {
        if (globalPacket == null) {
            globalPacket = new HashMap<>();
        }
        return globalPacket;
    }

    /**
     * Same lazy creation as the packet map. createOrderItem looks up a product's price override
     * here before falling back to the customer price.
     */
    private Map<Long, BigDecimal> getGlobalPrice() {
        if (globalPrice == null) {
            globalPrice = new HashMap<>();
        }
        return globalPrice;
    }

    /**
     * Sums the item totals that an order-level percentage discount must skip. Promotion items
     * count when pay-promotion is off and the cart has any, and discounted items count when
     * discount-reduction is off. getTotalPriceNoTax subtracts this sum from the whole before
     * applying the rate and adds it back afterwards. Being static, it reads the installed instance
     * rather than a passed one.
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
     * For shipping, the pack size comes from the line's ship data when that exists; in every other
     * case it comes from the SKU line's own pack size.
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
     * Quantity for rebuilt order items. Shipping with ship data and the flag set uses the ship
     * data quantity. Shipping otherwise uses ordered minus shipped, so 10 ordered with 4 shipped
     * gives 6. Non-shipping uses the ordered quantity. createGroupListByOrderDetails passes its
     * history-or-edit flag as forShipping and the detail's pre-sale flag as useCanShipQuantity.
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
     * Zero unless the order's tax option is on. With plugin status 232, each goods line is given a
     * due price by TaxManager's sale-config allocation, and tax is that price times the product's
     * VAT rate, plus its surcharge rate when surcharges apply, each divided by 100 and rounded.
     * Freight tax is added when the company taxes freight. Otherwise the global VAT and surcharge
     * rates apply to totalPrice. An exception in the first path is logged and the tax summed up to
     * that point is returned.
     */
    private BigDecimal getTax(BigDecimal totalPrice) {
        BigDecimal tax = BigDecimal.ZERO;
        if (getInstance().getOrderTaxEnable()) {
            if (DataManager.getInstance().getPluginStatus(232)) {
                try {
                    Tuple2 orderFixedParams = FlutterCashManager.getOrderFixedParams();
                    Map<String, Object> params = new HashMap<>();
                    // The first part of the fixed params is a map whose "order" entry holds the
                    // goods list as a JSON string; a null or empty string gives an empty goods
                    // list.
                    String orderJson = (String) ((Map) orderFixedParams._1).get("order");
                    List emptyGoods = new ArrayList<>();
                    params.put("goods_list",
                            orderJson != null && !orderJson.isEmpty()
                            ? (List) GsonUtils.getInstance()
                            .fromJson(orderJson, new TypeToken<List<Map<String, Object>>>() {}.getType()) : emptyGoods);
                    // Copied after goods_list is put, so a goods_list key in the fixed params
                    // would replace the parsed list.
                    params.putAll((Map) orderFixedParams._1);
                    // Compute the due price of each goods by the sale config
                    TaxManager.getInstance()
                            .calcDocSaleOnGoodsByConfig(params,
                            DataCenterManager.INSTANCE.getDocSaleConfigArray().getList());
                    // The allocation call leaves its results in params. Lines that lack due_price
                    // afterwards add no tax, and a product that cannot be found for the SKU adds
                    // none either.
                    List goodsList = (List) params.get("goods_list");
                    if (goodsList != null && !goodsList.isEmpty()) {
                        for (Map goods : (List<Map>) goodsList) {
                            if (goods.containsKey("due_price")) {
                                // Gson decodes numbers inside a Map<String, Object> as Double,
                                // hence the casts here; sku_id is rounded back to a long for the
                                // product lookup.
                                BigDecimal duePrice = BigDecimalUtils.doubleToBigDecimal((Double) goods.get("due_price"))
                                        .setScale(PrecisionHelper.getCommonPrecision(20), BigDecimal.ROUND_HALF_UP);
                                Product product = SessionHelper.INSTANCE.getProductBySku(Math.round(((Double) goods.get("sku_id"))
                                        .doubleValue()));
                                if (product != null) {
                                    Tuple2 productTax = TaxManager.getInstance().getProductTax(product);
                                    // Dividing by 100 always gives a terminating decimal, so the
                                    // divide without a scale cannot throw. Example: a due price of
                                    // 100 with a rate of 13 gives 13 before the scale is set.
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
                        // Freight tax uses the global rates rather than per-product rates, is
                        // based on the order's shipping price, and is added on top of the goods
                        // tax.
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
                // Without the plugin, one global rate pair is applied to the whole. Example:
                // totalPrice 200 with VAT 13 and surcharge 1 gives vat 26 and surcharge 2, so tax
                // is 28. Without surcharges, tax stays zero and the result is just the VAT.
                Tuple2 globalVat = TaxManager.getInstance().getGlobalVat();
                BigDecimal vat = totalPrice.multiply((BigDecimal) globalVat._1).divide(BigDecimal.valueOf(100L))
                        .setScale(PrecisionHelper.getCommonPrecision(26), BigDecimal.ROUND_HALF_UP);
                if (DataManager.getInstance().hasSurchargeTax()) {
                    tax = totalPrice.multiply((BigDecimal) globalVat._2).divide(BigDecimal.valueOf(100L))
                            .setScale(PrecisionHelper.getCommonPrecision(27), BigDecimal.ROUND_HALF_UP);
                }
                tax = BigDecimalUtils.safeAdd(vat, tax);
            }
        }
        // The final scale is its own precision setting. In the plugin path each term was already
        // rounded, so the result is a sum of rounded terms rather than one rounded total.
        return tax.setScale(PrecisionHelper.getCommonPrecision(28), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Applies, in this priority, a matching reduction rule, then no discount, then a percentage
     * rate (type 0), then a fixed amount off (any other type), and every branch adds shipping
     * before rounding to price precision. A matching reduction rule also zeroes the order's own
     * discount and saves the order, so even display callers change the order.
     */
    private static BigDecimal getTotalPriceNoTax(Order pendingItem, BigDecimal totalWholePrice, Double discount, int discountType, Double shippingPrice) {
        //reduction
        ReductionRule reductionRule = ReductionHelper.INSTANCE.calculationReduction(pendingItem, totalWholePrice);
        OrderSetHelper.INSTANCE.updateReductionInfo(pendingItem, reductionRule);
        // Example: whole 500, reduction 50 and shipping 10 give 460.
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
            // A zero discount means no order discount: whole plus shipping, so 500 + 10 gives 510.
            BigDecimal singlePrice = totalWholePrice.add(BigDecimal.valueOf(shippingPrice.doubleValue()));
            singlePrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(singlePrice, PrecisionAndStrategy.getPRICE());
            return singlePrice;
        }

        if (discountType == 0) {  //ZK:按照折扣
            // A negative rate becomes 1 minus it, so -0.05 (what updateOrder stores for "-5%")
            // becomes 1.05.
            if (discount < 0) {
                discount = 1 - discount;
            }
            // Only the part outside the excluded items is multiplied by the rate. Example: whole
            // 1000, excluded items 200, rate 0.9, shipping 10: (1000 - 200) * 0.9 = 720, plus 200
            // excluded is 920, plus shipping gives 930.
            BigDecimal noDiscountTotalPrice = getNoDiscountTotalPrice();
            BigDecimal discountTotalPrice = BigDecimalUtils.safeMultiply(BigDecimalUtils.safeSubtract(totalWholePrice, noDiscountTotalPrice),
                    BigDecimalUtils.doubleToBigDecimal(discount));

            noDiscountTotalPrice = BigDecimalUtils.safeAdd(PrecisionStrategyHelper.bigDecimalToBigDecimal(discountTotalPrice, PrecisionAndStrategy.getPRICE_SKU_SUB()), noDiscountTotalPrice);
            noDiscountTotalPrice = BigDecimalUtils.safeAdd(noDiscountTotalPrice, BigDecimalUtils.doubleToBigDecimal(shippingPrice));
            noDiscountTotalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(noDiscountTotalPrice, PrecisionAndStrategy.getPRICE());
            return noDiscountTotalPrice;
        } else {
            // Fixed amount off: whole minus the amount plus shipping, so 500 - 30 + 10 gives 480.
            BigDecimal singlePrice = totalWholePrice.subtract(BigDecimal.valueOf(discount.doubleValue())).add(BigDecimal.valueOf(shippingPrice.doubleValue()));
            singlePrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(singlePrice, PrecisionAndStrategy.getPRICE());
            return singlePrice;
        }
    }

    /**
     * Price for transfer orders. In transfer-purchase mode it is the cost price when purchase
     * orders may be added and cost is not hidden, and zero otherwise. With customer pricing
     * enabled and permitted, the stored sale price choice 1, 2 or 3 picks price 2, 3 or 4 and any
     * other value picks price 1. Without customer pricing it is price 1.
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

    /**
     * Attaches the SKU's sale history to the item and saves it. New items from createOrderItem are
     * first saved through this call in updateSingleProductColorGroup.
     */
    private void insertOrUpdateOrderItemSaleHistory(OrderItem orderItem, List<SkuSaleHistory> saleHistories) {
        orderItem.setSale_history(saleHistories);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
    }

    /**
     * Runs only when the auto-attribute plugin setting is on. It removes from the caller's list,
     * and deletes from storage, every group whose real total is zero, whose attribute is an auto
     * attribute, and whose auto-attribute state is not 2.
     */
    private void checkColorGroup(List<ColorGroupItem> pColorGroupItems) {
        boolean isEnableDelete = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);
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

    /**
     * For each distinct color among the given groups, reloads every stored group of that color for
     * the product and, when there is more than one, prunes empty auto-attribute groups and then
     * duplicate attributes.
     */
    private void checkCurrentGroups(Product currentProduct, List<ColorGroupItem> pColorGroupItems) {
        Set<Long> ids = new HashSet<>();
        for (ColorGroupItem pColorGroupItem : pColorGroupItems) {
            ids.add(pColorGroupItem.getColor_id());
        }
        for (Long color_id : ids) {
            List<ColorGroupItem> items = SessionHelper.INSTANCE.getColorGroupItemsWithColorId(currentProduct.getId(), color_id);
            if (items.size() > 1) {
                checkColorGroup(items);
                colorRepeatTrouble(items);
            }
        }
        ids.clear();

        SessionHelper.INSTANCE.queryColorGroupItem(currentProduct);
    }

    /**
     * Keeps the first group for each attribute id and deletes the later ones; null counts as one
     * value, so two groups without an attribute collapse to one. Example: attributes [A, null, A,
     * null] keep positions 0 and 1 and delete 2 and 3. Which group survives depends on the order
     * of the list passed in.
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

    /**
     * A null group or null attribute id counts as not auto, so groups without an attribute are
     * never pruned by checkColorGroup.
     */
    private boolean isAutoAttribute(ColorGroupItem colorGroupItem) {
        if (colorGroupItem == null || colorGroupItem.getAttribute_id() == null) {
            return false;
        }
        return OrderUtils.isAutoAttribute(colorGroupItem.getAttribute_id());
    }

    // 颜色组排序，按本地设置的排序方式
    private static int compareColorsBySetting(Collator collator, ColorGroupItem o1, ColorGroupItem o2) {
        // The sort mode is read on every comparison. Modes 2 and 3 compare o2 with o1, so higher
        // stock or a higher max SKU id sorts first, and unknown modes fall back to order_by.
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
                return Double.compare(o2.getStock(), o1.getStock());
            case 3:
                // 按上架情况
                return Long.compare(o2.getMaxSkuId(), o1.getMaxSkuId());
            default:
                // 默认
                return o1.getOrder_by() - o2.getOrder_by();
        }
    }

    /**
     * Clones sampleColor into a new group for the attribute and gives it a copy of each sample
     * item with quantity zero, so that the caller can merge quantities into it. Returns null when
     * either argument is missing or the sample has no items. The attribute is saved first so that
     * it has an id, and the group's id is cleared before the insert so that a new row is created;
     * the copies then take the group id read after that insert.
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
        autoColorGroup.setId(null);
        // 插入新的属性组
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(autoColorGroup);

        int count = sampleColor.getOrderItemList().size();
        List<OrderItem> orderItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            OrderItem orderItem = OrderItem.createOrderItem(sampleColor.getOrderItemList().get(i));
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
        // Items are paired by list position, so both groups must have the same, non-zero item
        // count, and the merge is only correct when both lists hold the SKUs in the same order.
        // Every paired item first has its price reset for its attribute.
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
            newItem.resetPriceByAttribute();
            OrderItem curItem = saveGroup.getOrderItemList().get(i);
            curItem.resetPriceByAttribute();

            // 合并数量
            if (isMergeNum) {
                // With isMergeNum the quantity moves: 3 in the old item and 2 in the kept item
                // leave 0 and 5. When the sum is negative and the auto-attribute setting is on,
                // the kept item is given the return attribute.
                boolean isEnableAutoAttr = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);
                curItem.setNum(newItem.getNum() + curItem.getNum());
                if (curItem.getNum() < 0) {
                    if (isEnableAutoAttr) {
                        curItem.setAttributes(OrderUtils.getAutoAttributeReturn());
                    }
                }
                newItem.setNum(0D);
            }
        }

        // needDeleteOldGroup removes the source group and its items. Otherwise the source items
        // are saved, with zeroed quantities when isMergeNum is set and with their own quantities
        // when it is not.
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

    /**
     * setToZeroForm moves the quantity: from 4 and to 1 become 0 and 5. Without it, from is only
     * deleted or saved, and to is saved unchanged. Nothing happens when either item is null.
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

    /**
     * Loading a parked order is allowed when sale prices are viewable or the order is a purchase
     * order. The order's saved address fields are then copied onto the passed customer before
     * load. Otherwise only a notice dialog is shown and the cart stays as it was. load is called
     * through getInstance(), so it acts on the installed instance.
     */
    private void pendingOrderLoad(Context context, Order pendingOrder, Customer customer) {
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
     * Same effect as init: the new instance starts with no cached order, customer, listener or
     * override maps.
     */
    public static void reload(Gson gson) {
        Shopcart.instance = new Shopcart(gson);
    }

    /**
     * Turns a pay rate into percent off: 0.85 gives (1 - 0.85) * 100 = 15, formatted with the
     * discount precision and then passed through Util.trimZero.
     */
    private String showForeignDiscount(BigDecimal discount) {
        BigDecimal percent = BigDecimal.valueOf(100);
        BigDecimal sale = BigDecimal.ONE.subtract(discount);
        BigDecimal result = sale.multiply(percent);
        String realDiscount = PrecisionStrategyHelper.bigDecimalToString(result, PrecisionAndStrategy.getDISCOUNT(), false, true);
        return Util.trimZero(realDiscount);
    }

    /**
     * Maps server transfer modes to local ones: 1→4, 2→1, 3→2, 4→3, and anything else to 0.
     * setTransMode treats local 4 as the cost-price mode and stores the other values as the sale
     * price choice; server 3 therefore becomes choice 2, which getTransferOrderPrice reads as
     * price 3.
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

    /**
     * Called by pending before a new order replaces the current one. It reloads the order row by
     * id and copies the cached customer's address into the order settings. If the row is marked
     * unpending, the update time is stamped and the flag is cleared, undoing the mark that
     * clearWithOutNotice sets.
     */
    private void updateOldOrderTime() {
        Long currentOrderID = current().getId();
        Order order = SessionHelper.INSTANCE.getOrder(currentOrderID);
        Customer customer = customer();
        OrderSetHelper.INSTANCE.setClientAddId(order, customer.getAdd_id(), customer.getAddress_name(), customer.getAddress_phone(),
                customer.getAddress_address());
        if (order != null && order.getUnPending()) {
            order.setUpdateTime(System.currentTimeMillis());
            order.setUnPending(false);
            order.update();
        }
    }

    /**
     * Shared by copy (inEdit false) and editOrder (inEdit true). It fills in local product and SKU
     * data, parses the discount, derives the two promotion flags, rebuilds groups and items, and
     * copies the detail's header fields onto the cached order, saving it at the end. Callers clear
     * the cart before calling, so the order edited here is the fresh one.
     */
    private void updateOrder(OrderDetail detail, boolean inEdit) {
        if (inEdit) {
            // While editing, the detail's free amount becomes the order's to-zero amount, which
            // getToZeroPrice reads later.
            current().setToZero(detail.getFree().doubleValue());
        }
        insertProductInfo(detail);
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        // Product tax rates left from an earlier edit are cleared first; only an edit with plugin
        // status 232 and edit data restores the document's VAT rate.
        mmkvHelper.clearOrderProductTax();
        if (inEdit && DataManager.getInstance().getPluginStatus(232) && detail.getFor_edit() != null) {
            mmkvHelper.setOrderProductTax(detail.getFor_edit().getDoc_vat_rate());
        }
        order.setType(OrderTypeConvert.getRealOrderType(detail.getType(), detail.getRetail_type()));
        String sale = detail.getSale();
        if (sale.endsWith("%")) {
            Logger.i(sale);
            sale = sale.replace("%", "");
            BigDecimal decimal = BigDecimalUtils.stringToBigdecimal(sale);
            boolean unSelfStore = BigDecimal.ZERO.compareTo(decimal) > 0;
            // A value ending in % is a percentage. Negative values are kept as they are, so "-5%"
            // is stored as -0.05; positive values become the pay rate, so "10%" gives (100 - 10) /
            // 100 = 0.9. A plain number is a fixed amount, except when copying a detail that has
            // promotion ids, where the discount is dropped.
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
            if (!inEdit && detail.hasPromotionIds()) {
                order.setDiscount(0.0);
            } else {
                order.setDiscount(new BigDecimal(sale).doubleValue());
                order.setDiscountType(1);//0:百分比 1:确定值
            }
        } else {
            order.setDiscount(0.0);
        }
        boolean hasOrderDiscount = order.hasDiscount();
        // Both flags are reset to false here and then derived again from the SKU lines below, so
        // the values set while parsing the sale do not survive this point.
        OrderSetHelper.INSTANCE.setPayPromotion(false);
        OrderSetHelper.INSTANCE.setDiscountReduction(false);
        List<SkuInfo> skuInfos = detail.getSkuInfo();
        if (skuInfos != null && skuInfos.size() > 0) {
            for (SkuInfo skuInfo : skuInfos) {
                // For a line taking part in price reduction: a promotion line, when the order has
                // a percentage discount, turns pay-promotion on while editing, or when copying
                // follows the user's locked setting; without an order discount the line's flag is
                // reset instead. A non-promotion line with its own rate turns discount-reduction
                // on, or is reset when the order has no discount.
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
        // Runs after the discount and flags are set. This two-argument overload also sets
        // constantPrice for non-transfer orders with lines, so that later price syncs keep the
        // copied prices on items that have a quantity.
        createGroupListByOrderDetails(detail, false);
        // sync=false stores and links the customer without notifying the listener; setCustomer
        // also clears any advance link on the order.
        setCustomer(detail.getCustomer(), false);
        order.setShowAddress(detail.getCustomer().isMoreAddress());
        // While editing, the seller is first cleared and then set only from the detail's seller
        // info, so an edit without seller info ends with no seller.
        if (inEdit) {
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
        // Member points used are restored only when the order reports inEdit and user points are
        // supported.
        if (order.inEdit() && EnableCenter.INSTANCE.isSupportUserPoint()) {
            setSubtractMemberPoint(order.getId(), detail.getUsedPoint());
        }
        // setTransMode acts only on transfer orders, so for other types this call changes nothing.
        setTransMode(detail.getTransMode());
        OrderSetHelper orderSetHelper = OrderSetHelper.INSTANCE;
        orderSetHelper.setOrderTax(order, detail.isVat());
        orderSetHelper.addAttachmentsByBeanList(detail.getAttachments());
        orderSetHelper.parseOrderTag(detail.getTag());
        orderSetHelper.setCurrentOrderUsePoint(detail.isCurrentOrderProductPoint());
        order.update();
    }

    /**
     * Recomputes each item's price for its attribute, then saves the whole batch in one call.
     */
    private void updatePriceByAttribute(List<OrderItem> items) {
        for (OrderItem item : items) {
            item.resetPriceByAttribute();
        }
        SessionHelper.INSTANCE.updateOrderItems(items);
    }

    /**
     * Matches the current items to detail lines by the key "goodsId##skuId" and copies each line's
     * pre-price and its rate, stored as 1 minus the line sale (0.2 gives 0.8), onto items that
     * have a quantity. Matched items get fresh-enable off, so priceSync keeps their price while
     * they have a quantity. For inventory orders the counted stock number stands in for the
     * quantity, and only when the stock changed.
     */
    private void updateShopcartFollowOrderPriceAndSale(OrderDetail orderDetail) {
        List<OrderItem> itemByOrder = current().getItems();
        if (itemByOrder == null || itemByOrder.isEmpty()) {
            return;
        }
        List<SkuInfo> skuInfos = orderDetail.getSkuInfo();
        Map<String, SkuInfo> skuInfoMap = new HashMap<>();
        for (SkuInfo skuInfo : skuInfos) {
            skuInfoMap.put(skuInfo.getGoodsId() + "##" + skuInfo.getSkuId(), skuInfo);
        }
        boolean isInventoryOrder = current().isInventoryOrder();
        for (OrderItem orderItem : itemByOrder) {
            double count = orderItem.getNum();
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
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(BigDecimalUtils.safeSubtract(BigDecimal.ONE, skuInfo.getSale())));
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(itemByOrder);
    }

    /**
     * Formats a pay rate for display, and null or exactly 1 gives an empty string. Foreign builds
     * show percent off through showForeignDiscount. Other builds show the rate times ten with the
     * dot removed, so 0.85 times ten is 8.5 and is shown as "85".
     */
    public String ConvertDiscountToStr(BigDecimal discount) {
        String sale = "";
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            if (AppTypeUtils.isForeign()) {
                return showForeignDiscount(discount);
            } else {
                BigDecimal disc = BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN);
                String discountString = PrecisionStrategyHelper.bigDecimalToString(disc, PrecisionAndStrategy.getDISCOUNT(), false, true);
                discountString = Util.trimZero(discountString);
                return AppTypeUtils.isForeign() ? adaptationDiscount(discountString) : discountString.replaceAll("\\.", "");
            }
        }
        return sale;
    }

    /**
     * Builds the cart rows for one product: a header row, then one row per visible color group,
     * after sorting the groups by color name. The header takes its time from the first group in
     * that order, and its type becomes 0 when any group is visible and 2 when none is. A product
     * with no groups gives an empty list. Count adds quantity times packet, so 3 packs of 6 add
     * 18.
     */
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
                // A group with several SKUs uses its stored real total and falls back to
                // recomputing it when that total is zero. A single-SKU group reads its one item,
                // taking the stock number in inventory mode.
                if (group.getSkuList().size() > 1) {
                    key = OrderUtils.getPacket(null, group, product);
                    BigDecimal tempRealNum = BigDecimalUtils.doubleToBigDecimal(group.getRealTotalNumber());
                    temNum = BigDecimalUtils.equalZero(tempRealNum) ? OrderUtils.getRealTotalNumber(group) : tempRealNum;
                } else {
                    OrderItem oi = group.getOrderItemList().get(0);
                    key = OrderUtils.getPacket(oi, group, product);
                    temNum = BigDecimalUtils.doubleToBigDecimal(inventory_order ? oi.getStockNumber() : oi.getNum());
                }
                totalNum = BigDecimalUtils.safeAdd(totalNum, BigDecimalUtils.safeMultiply(temNum, BigDecimalUtils.intToBigDecimal(key)));

                BigDecimal itemAmount;
                // When OrderUtils.isAllDiscountTen holds, the total is computed with a fixed rate
                // argument of 1d instead of the items' rates.
                if (OrderUtils.isAllDiscountTen(group)) {
                    itemAmount = OrderUtils.getTotalPrice(group, product, 1d);
                } else {
                    itemAmount = OrderUtils.getTotalPrice(group, product);
                }
                totalPrice = BigDecimalUtils.safeAdd(totalPrice, itemAmount);
                OrderUtils.updateWeight(group, product);
            }
        }
        productHead.updateTypeTime(hasVisibleGroup ? 0 : 2, groupTime);
        if (printItem) {
            String total = PrecisionStrategyHelper.bigDecimalToString(roamHidePrice() ? BigDecimal.ZERO : totalPrice, PrecisionAndStrategy.getPRICE(), true);
            String num = PrecisionStrategyHelper.bigDecimalToString(totalNum, PrecisionAndStrategy.getQUANTITY(), true);
            // The subtotal pairs the formatted total with the count followed by the literal
            // "(x1)". The price is shown as zero while roaming with cost hidden.
            productHead.setSutotal(new Tuple2<>(total, num + "(x1)"));
        }
        return cartItemList;
    }

    /**
     * Returns false only when the coupon id is already selected, after showing a toast. With no
     * coupons selected, the new one becomes the list. Otherwise the first selected coupon decides:
     * the same use-setting type with overlay allowed appends, and any other case calls
     * updatePromotionCoupon instead. Every accepted case notifies onPromotionCouponChange.
     */
    public boolean addPromotionCoupon(PromotionCouponResponse.PromotionCouponBean promotionCouponBean) {
        List<PromotionCouponResponse.PromotionCouponBean> promotionCouponBeans = getCurrentOrderSet().getPromotionCouponList();
        if (promotionCouponBeans.isEmpty()) {
            OrderSetHelper.INSTANCE.updatePromotionCoupon(promotionCouponBean);
            if (listener != null) {
                listener.onPromotionCouponChange();
            }
        } else {
            for (PromotionCouponResponse.PromotionCouponBean couponBean : promotionCouponBeans) {
                if (couponBean.getId().equals(promotionCouponBean.getId())) {
                    ToastUtils.showShort(App.getContext(), App.getContext().getString(R.string.coupon_selected_no_repeat_operation));
                    return false;
                }
            }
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

    /**
     * Promotion pricing applies when plugin status 247 or client currency is on and the order type
     * is 1, 20, or 6 with customer().isCustomer(). isCustomerOrder uses the same type test without
     * the plugin check.
     */
    public boolean canShowPromotion() {
        boolean isUse = DataManager.getInstance().getPluginStatus(247) || DataManager.getInstance().isClientCurrencyEnable();
        int type = current().getType();
        boolean type_1 =
                (type == 1) || ((type == 6) && customer().isCustomer()) || (type == 20);
        return isUse && type_1;
    }

    /**
     * Payments and the detail are stored before onCash fires, so the listener can read both
     * through getPays and the stored detail.
     */
    public void cash(OrderDetail detail) {
        setPays(detail.getPayment_list());
        MMKVHelper.INSTANCE.setOrderDetail(detail);
        if (listener != null) {
            listener.onCash();
        }
    }

    /**
     * Moves a whole group to another attribute in place, without merging. The attribute is saved
     * first so that it has an id, and then the group and each non-null item take that id and
     * recompute their price.
     */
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

    /**
     * A null attribute strips the item's attribute but keeps its current price. A non-null one is
     * saved first and the price is recomputed for it.
     */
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

    /**
     * Drops the order's percentage discount when no line would receive it. It only acts when such
     * a discount exists and SessionHelper reports no un-promotion items. The discount is reset
     * when there are no promotion lines and discount lines are excluded, when there are no
     * discount lines and promotion lines are excluded, or when both kinds are excluded.
     */
    public void checkCartDiscountEffective() {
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

    /**
     * Fills a missing shop or warehouse with the configured shop, but only when that shop is in
     * the same-product-group list; otherwise the order is left as it is. setStockShop saves the
     * order and notifies onShopChange.
     */
    public void checkCurrentShop() {
        Order current = getInstance().current();
        if ((current.getShop_id() == null) || (current.getWarehouse_id() == null)) {
            Shop shop = getDefaultShop(DataManager.getInstance().getConfig().getShopId());
            if (shop != null) {
                setStockShop(shop);
            }
        }
    }

    /**
     * True when the entered amount goes past stock. For sale entry, quantity times packet must
     * exceed one_num, so 3 packs of 6 = 18 against 15 is true. For inventory, counted stock times
     * packet must reach at least the store stock. Product-level items and any exception give
     * false. A missing warehouse id is set on the cached order in memory only.
     */
    public boolean checkPdaStock(boolean isProduct, boolean isInventory, PdaCartItem item) {
        boolean stockLimit = false;
        if (isProduct) {
            return false;
        }
        if (current().getWarehouse_id() == null) {
            current().setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        }
        try {
            if (!isInventory) {
                BigDecimal packet = BigDecimalUtils.intToBigDecimal(item.getPacket());
                BigDecimal num = BigDecimalUtils.doubleToBigDecimal(item.getNum());
                BigDecimal value = BigDecimalUtils.safeMultiply(num, packet);
                BigDecimal stock = BigDecimalUtils.doubleToBigDecimal(item.getOne_num());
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

    /**
     * Applies the remembered packet (-1 means none) to the product's groups without recording a
     * global override. This happens when all items share one packet that equals the product
     * default and differs from the remembered one, or when the items have mixed packets. Products
     * with size ratio enabled are then set to packet 1, which is recorded as a global override.
     */
    public void checkProductPacket(Product product) {
        List packageList = getPackageList(product);
        int rememberPacket = getRememberPacket();
        if (packageList.size() == 1) {
            int packet = ((Integer) packageList.get(0)).intValue();
            if ((-1 != rememberPacket) && (packet == product.getNum_per_pack().intValue()) && (packet != rememberPacket)) {
                getInstance().setGlobalPackage(product, Integer.valueOf(rememberPacket), false);
            }
        } else if (-1 != rememberPacket) {
            getInstance().setGlobalPackage(product, Integer.valueOf(rememberPacket), false);
        }

        if (EnableCenter.isProductSizeRatioEnable(product)) {
            getInstance().setGlobalPackage(product, Integer.valueOf(1), true);
        }
    }

    public void checkProductVolume(Long productId) {
        if (listener != null) {
            listener.checkProductVolume(productId);
        }
    }

    /**
     * Wraps the reset in onBeforeCartClear and onCartClear; this form also clears the stored order
     * detail.
     */
    public void clear() {
        if (listener != null) {
            listener.onBeforeCartClear(current());
        }
        clearWithOutNotice();
        if (listener != null) {
            listener.onCartClear();
        }
    }

    /**
     * Deletes the stored order row and drops the cached order and customer, so the next current()
     * goes through lastOrder and creates a replacement order with a default client. A failed
     * lookup or delete is only logged.
     */
    public void clearCurrentOrder() {
        try {
            Order currentOrder = SessionHelper.INSTANCE.getOrder(this.current().getId());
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

    /**
     * Each cart group with an attribute is merged back into its no-attribute group, with
     * quantities moved; the source group is deleted only when unique attributes are enabled.
     * Remaining attributes are then cleared in storage.
     */
    public void clearShopCartAttribute() {
        List<ColorGroupItem> colorGroups = SessionHelper.INSTANCE.getCartColorGroups();
        for (ColorGroupItem colorGroup : colorGroups) {
            if (colorGroup.getAttribute_id() != null) {
                getInstance().setAttribute(colorGroup, null, DataManager.getInstance().isUniqueAttributeEnable(), true, false, true);
            }
        }
        SessionHelper.INSTANCE.clearShopCartAttribute();
    }

    /**
     * Deletes every table of the session database in use. roam calls it right after switching to
     * the temp database.
     */
    public void clearTempDb() {
        SessionHelper.INSTANCE.deleteAllTable();
    }

    public void clearWithOutNotice() {
        clearWithOutNotice(false, true);
    }

    /**
     * Copies a past order into a new cart. Clearing with fromOrderSave=true skips the time-based
     * database cleanup. The rebuild goes through updateOrder in copy mode, product volume is
     * added, and the detail's cart sort is restored before onCopy fires.
     */
    public void copy(OrderDetail orderDetail, boolean notifyChange) {
        clearWithOutNotice(true, true);
        updateOrder(orderDetail, false);
        SessionHelper.INSTANCE.addCartProductVolume();
        LocalSettingHelper.INSTANCE.setLocalKeySetting("CART_SORT_TYPE", orderDetail.getShoppingCartSort());
        if (notifyChange) {
            notifyCopy();
        }
    }

    /**
     * Marks prices as constant for non-transfer orders with lines before building, so that later
     * syncs keep the detail's prices on items with a quantity. MustTreatAsReplenishment is passed
     * on as the history-or-edit flag, which switches quantities to the unshipped remainder, and
     * lockFresh is always true here.
     */
    public List<ColorGroupItem> createGroupListByOrderDetails(OrderDetail orderDetail,
                                                              boolean MustTreatAsReplenishment) {
        if (orderDetail == null) {
            return new ArrayList<>(0);
        }
        List<SkuInfo> skuInfo = orderDetail.getSkuInfo();
        if (skuInfo != null && skuInfo.size() > 0) {
            if (!current().isTransferOrder()) {
                setConstantPrice(true);
            }
        }
        return createGroupListByOrderDetails(orderDetail, MustTreatAsReplenishment, true);
    }

    /**
     * Builds one color group per color and product for roaming and attaches one order item per SKU
     * line, priced at the line price with rate 1. The group key is the color id text followed by
     * the goods id text, and groups are saved as they are created.
     */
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
                String color_group_key = String.valueOf(skuInfo.getColor_id()) + String.valueOf(skuInfo.getGoodsId());
                if (!colorGroupHelperMap.containsKey(color_group_key)) {
                    colorGroupHelperMap.put(color_group_key, colorGroupItems.size());
                    final String colorName = TextUtils.isEmpty(skuInfo.getColor_name_not_size()) ? skuInfo.getColor_name() : skuInfo.getColor_name_not_size();
                    product = null;
                    // Lines whose product is not in the passed list are skipped and their key is
                    // removed again, so a later line for the same pair tries the lookup again.
                    for (int j = 0; j < products.size(); j++) {//两重循环找到商品
                        if (products.get(j).getId().equals(skuInfo.getGoodsId())) {
                            product = products.get(j);
                            break;
                        }
                    }
                    if (product != null) {
                        // The product's sale and cost prices are overwritten with this line's
                        // price and saved.
                        product.setPrice(BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()));
                        product.setPrice_in(BigDecimalUtils.bigDecimalToDouble(skuInfo.getPrice()));
                        product.update();
                        // The group's order value is the number of keys registered so far,
                        // counting this one, so the first group gets 1.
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
                        colorGroupHelperMap.remove(color_group_key);
                    }

                } else if (colorGroupHelperMap.containsKey(color_group_key)) {
                    // Later lines for a known pair join the group that the first line created.
                    ColorGroupItem colorGroupItem = colorGroupItems.get(colorGroupHelperMap.get(color_group_key));
                    orderItem.setGroupId(colorGroupItem.getId());
                    SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                }
            }
        }
        return colorGroupItems;
    }

    /**
     * Builds an unsaved order from config defaults. free=true reads current() for the discount
     * type and uses customer id 0. free=false reads the customer's id, so it needs a customer that
     * has one. The logging call also takes a stamp from generateUniqueCreateTime, so each order
     * uses up two stamps.
     */
    public Order createOrder(boolean free, Customer customer) {
        L.i("创建新的购物车" + generateUniqueCreateTime());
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

    /**
     * Creates an unsaved item for a SKU, taking each value from the most specific source. Packet
     * comes from the product's global override, then the color package map when plugin status 233
     * is on, then the product default. Price comes from the global price, else the customer price
     * for the customer's VIP level and type. The rate comes from the global discount, else the
     * SKU's customer sale, else the product sale. The promotion flag is derived from the chosen
     * price.
     */
    public OrderItem createOrderItem(Product product, Sku sku) {
        Integer packNum = getGlobalPacket(product);
        if (packNum == null && DataManager.getInstance().getPluginStatus(233)) {
            packNum = Shopcart.getInstance().getColorPackage().get(sku.getColor_id());
        }
        if (packNum == null) {
            packNum = product.getNum_per_pack();
        }

        BigDecimal price = getGlobalPrice(product);
        if (price == null) {
            price = product.getCustomerPrice(customer().getVip(), customer().getType(), sku);
        }
        boolean isPromotion = sku.isPromotion(price);
        BigDecimal saleRate = getGlobalDiscount(product);
        if (saleRate == null) {
            saleRate = Util.NullCheck(sku.getCustomerSale(customer().getVip(), customer().getType(), isPromotion), BigDecimalUtils.doubleToBigDecimal(product.getSale()));
        }
        OrderItem orderItem;
        if (current().isInventoryOrder()) {
            // Inventory items start with the SKU's stock in whole packs as both stock fields and a
            // null quantity; 25 pieces with packet 6 gives 4. Other orders start at quantity zero.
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

    /**
     * Turns an advance order detail into a new cart. It clears, sets the free amount and resets
     * the zero rule, and rebuilds groups as history lines. It then sets the customer, switches
     * suppliers to purchase type, keeps the detail, parses the discount, and links the advance id
     * and number. The advance link is set after setCustomer, because setCustomer clears it.
     */
    public void createReserveOrder(OrderDetail orderDetail, boolean notifyChange, boolean MustTreatAsReplenishment) {

        clearWithOutNotice(true, true);
        Order order = current();
        order.setToZero(orderDetail.getFree().doubleValue());
        OrderSetHelper.INSTANCE.resetZeroRule();
        insertProductInfo(orderDetail);
        // History mode makes item quantities use ship data or the unshipped remainder; items are
        // locked from price refresh only when MustTreatAsReplenishment is true.
        createGroupListByOrderDetails(orderDetail, true, MustTreatAsReplenishment);
        setCustomer(orderDetail.getCustomer(), false);
        order.setShowAddress(orderDetail.getCustomer().isMoreAddress());
        if (orderDetail.getCustomer().isSupplier()) {
            order.setType(Order.TYPE_PURCHASE);
        }
        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
        //折扣
        String saleStr = orderDetail.getSale();
        // Unlike updateOrder, any text without % is parsed as a fixed amount, and there is no
        // promotion-id exception.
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
            order.setDiscount(BigDecimalUtils.bigDecimalToDouble(BigDecimalUtils.stringToBigdecimal(saleStr)));
            order.setDiscountType(1);
        }
        boolean haveSale = order.hasDiscount();
        // As in updateOrder, the flags set while parsing are reset here and derived again from the
        // lines, except that pay-promotion is set directly whenever a promotion line meets an
        // order discount.
        OrderSetHelper.INSTANCE.setPayPromotion(false);
        OrderSetHelper.INSTANCE.setDiscountReduction(false);
        List<SkuInfo> skuInfo = orderDetail.getSkuInfo();
        if (skuInfo != null && skuInfo.size() > 0) {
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
        if (orderDetail.getSeller_info() != null) {
            order.setSeller_id(orderDetail.getSeller_info().getSeller_id());
            order.setSeller_name(orderDetail.getSeller_info().getName());
        }
        order.update();
        if (notifyChange) {
            notifyCopy();
        }
    }

    /**
     * Keeps the current cart instead of clearing it: it only adds missing product and SKU data,
     * overwrites price and rate on matching items that have a quantity, and updates the address
     * flag.
     */
    public void createReserveOrderWithShopcart(OrderDetail orderDetail) {
        Order order = current();
        insertProductInfo(orderDetail);
        updateShopcartFollowOrderPriceAndSale(orderDetail);
        Customer customer = orderDetail.getCustomer();
        order.setShowAddress(customer.isMoreAddress());
        order.update();
    }

    /**
     * Loads through lastOrder only when the field is null, so every place that nulls it
     * (clearCurrentOrder, exitRoam, roam, isCartNum) makes the next call reload from storage. The
     * lock is the same monitor that reloadCart holds.
     */
    public Order current() {
        if (order == null) {
            synchronized (this) {
                order = lastOrder();
            }
        }
        return order;
    }


    /**
     * Caches the result of customerNoCache. Setters called on the returned object change the
     * cached customer directly, which resetCustomerAddress relies on.
     */
    public Customer customer() {
        if (customer == null) {
            customer = customerNoCache();
        }
        return customer;
    }

    /**
     * Loads the order's customer and replaces a missing or default one with a fresh default for
     * the current default order type. It then applies the linked staff from order settings when
     * that link belongs to this customer. It also assigns the field itself, so calling it
     * refreshes customer().
     */
    public Customer customerNoCache() {
        customer = SessionHelper.INSTANCE.getCustomer(current().getCustomer_id());
        if (customer == null) {
            customer = createDefaultClient();
        }
        if (customer.isDefault()) {
            customer = createDefaultClient();
        }

        Tuple2<String, String> linkStaff = getCustomerLinkStaff(current().getId());
        if (linkStaff != null) {
            // The link is stored as "customerId;staffId" by setCustomerLinkStaff, and
            // Long.parseLong throws on a part that is not a number.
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
        current().resetItems();
        if (listener != null) {
            listener.onAttributeChange(item.getProduct_id());
        }
    }

    /**
     * Resets the stored price and rate of items, lifts the constant-price lock, and sets the
     * customer with refresh on, so the listener can reprice.
     */
    public void editCustomerSuccess(Customer newCustomer) {
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        sessionHelper.initOrderItemPriceSale();
        setConstantPrice(false);
        setCustomer(newCustomer, true);
    }

    /**
     * Loads an existing order for editing. The clear wipes the order settings, so payments, the
     * detail, the edit id and number, and the coupons are applied after it. The rebuild goes
     * through updateOrder in edit mode, the zero rule is reset after that rebuild, and the cart
     * sort is restored before onEdit.
     */
    public void editOrder(OrderDetail orderDetail, boolean remodel) {
        clearWithOutNotice(true, true);
        Order order = current();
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

    /**
     * Switches back to the main database and drops the cached order so that current() reloads from
     * it. The roam flag and code are cleared before the listener hears onExitRoam.
     */
    public void exitRoam(boolean needTitleFresh) {
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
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
        // Foreign builds prefix a non-empty value with "-" and append "%", so "15" becomes "-15%"
        // and an empty value becomes "%". Other builds append the localized percent text.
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
        if (attributes == null || attributes.getId().equals(INVALID_ID))
            return null;
        else
            return SessionHelper.INSTANCE.getAttributeColorGroup(colorGroup, current().getId(), attributes.getId());
    }

    /**
     * Rebuilds the product's groups from its SKUs when asked or for transfer orders. Otherwise it
     * returns the stored groups and creates them from the product when none exist.
     */
    public List<ColorGroupItem> getColorGroupItem(Product product, ProductDetail detail, boolean updateShopcart4ProductDetail) {
        List<ColorGroupItem> list = new ArrayList<>();
        if (updateShopcart4ProductDetail || current().isTransferOrder()) {
            list = updateSingleProductColorGroup(product, detail, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), true);
        } else {
            list = SessionHelper.INSTANCE.queryColorGroupItem(product);
            if (list == null || list.isEmpty()) {
                list = SessionHelper.INSTANCE.createGroupListByProduct(product);
            }
        }
        current().resetItems();
        return list;
    }

    public Map<Long, Integer> getColorPackage() {
        return colorPackage;
    }

    public boolean getConstantPrice() {
        return constantPrice;
    }

    /**
     * Items without a group are removed before counting, so they are never part of the count.
     */
    public BigDecimal getCount() {
        SessionHelper.INSTANCE.clearNoColorGroupItemWithOrderItem();
        return SessionHelper.INSTANCE.calculationCartCount();
    }

    public long getCurrentOrderId() {
        return current().getId();
    }

    public String getCurrentOrderIdKey() {
        return MMKVHelper.INSTANCE.getRoamStatus() ? "ROAM_ORDER_ID" : "CURRENT_ORDER_ID";
    }

    public OrderSet getCurrentOrderSet() {
        return Shopcart.getInstance().current().getOrderSet();
    }

    public List<Long> getCurrentProductDeletedSkuIds() {
        return currentProductDeletedSkuIds == null ? new ArrayList<>() : currentProductDeletedSkuIds;
    }

    /**
     * Splits the stored link into its two parts: "12;7" gives ("12", "7"). An empty string gives
     * null, and a string that does not split into exactly two parts, such as "12" or "1;2;3", is
     * erased and gives null.
     */
    public Tuple2<String, String> getCustomerLinkStaff(Long orderId) {
        String linkStaffStr = getCurrentOrderSet().getLinkStaff();
        if ("".equals(linkStaffStr)) {
            return null;
        }
        String[] split = linkStaffStr.split(";");
        if (split.length != 2) {
            removeCustomerLinkStaff(orderId);
            return null;
        } else {
            return new Tuple2<>(split[0], split[1]);
        }
    }

    /**
     * State 2, 1 and -1 map to the error, success and loading icons; any other value uses the
     * plain client icon.
     */
    @DrawableRes
    public int getCustomerStateDrawable() {
        int state = getCurrentOrderSet().getCustomerState();
        L.e("getCustomerStateDrawable " + state);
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
        return deductionPrice == null ? BigDecimal.ZERO : deductionPrice;
    }

    /**
     * The logged-in staff becomes the default flow staff only with plugin status 222 on, the local
     * FLOW_BELONG_STAFF setting off, and not in reload mode; otherwise the result is empty.
     * getDefaultFlowStaffName uses the same test, so id and name stay paired.
     */
    public String getDefaultFlowStaffId() {
        if (DataManager.getInstance().getPluginStatus(222)
                && !LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF)
                && !DataManager.getInstance().inModeReload()) {
            return String.valueOf(DataManager.getInstance().getConfig().getStaffId());
        } else {
            return "";
        }
    }

    public String getDefaultFlowStaffName() {
        if (DataManager.getInstance().getPluginStatus(222)
                && !LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF)
                && !DataManager.getInstance().inModeReload()) {
            return DataManager.getInstance().getConfig().getStaffName();
        } else {
            return "";
        }
    }

    /**
     * Null when the shop id is not in the same-product-group list.
     */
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
        if (App.getContext().getResources().getString(R.string.order_percent).equals(discountRange)) {
            return App.getContext().getResources().getString(R.string.public_discount);
        } else {
            return discountRange;
        }

    }

    /**
     * Discount amount excluding shipping: cart total minus the discounted total with shipping 0. A
     * total of 1000 at rate 0.9 with no excluded items gives 1000 - 900 = 100. It goes through
     * getTotalPriceNoTax, so a matching reduction rule applies and zeroes the order discount.
     */
    public BigDecimal getDiscountPrice() {
        Order order = current();
        Double orderDiscount = order.getDiscount();
        BigDecimal shopcartTotalPrice = getTotalPrice();
        BigDecimal shopcartTotalNoDiscountPrice = getTotalPriceNoTax(order, shopcartTotalPrice,
                orderDiscount, order.getDiscountType(), 0.0);
        BigDecimal promotion = shopcartTotalPrice.subtract(shopcartTotalNoDiscountPrice);
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(promotion, PrecisionAndStrategy.getPRICE());
    }

    /**
     * 计算商品折扣范围
     */
    public String getDiscountRange(Product product) {
        // Scans every item of every SKU, using the item's rate or, when it has none, the SKU's
        // customer sale, and formats min and max through toDecimalDiscountNumStr and
        // foreignDiscount. No items, or a minimum of exactly 1, gives only the percent suffix.
        // Equal min and max give one value instead of a range.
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
        if (min == null || BigDecimalUtils.equals(min, BigDecimal.ONE)) {
            return foreignDiscount("");
        } else if (min.equals(max)) {
            return foreignDiscount(toDecimalDiscountNumStr(min));
        } else {
            return foreignDiscount(String.format("%s~%s", toDecimalDiscountNumStr(min), toDecimalDiscountNumStr(max)));
        }
    }

    public List<Pay> getPays() {
        return pays == null ? Collections.<Pay>emptyList() : pays;
    }

    /**
     * Reads the id list stored as a JSON string under the key in the current order's special map;
     * a missing or empty value gives an empty list.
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

    /**
     * True only when the intersection key holds exactly "1", as written by setInventoryOverlaps.
     */
    public boolean getInventoryOverlapsEnable() {
        HashMap<String, String> json = getInventoryCategoryType(current().getId());
        return "1".equals(json.get("goods.intersection"));
    }

    /**
     * The special string is a JSON object of string values, each of which may itself hold JSON. An
     * empty string gives a new empty map.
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
     * Each value is decoded as a list of longs, and "goods." is stripped from its key. Values that
     * do not parse, such as the "1" or "0" intersection flag, are skipped. An empty or absent map
     * gives null rather than an empty map.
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
     * Splits a piece count into packs and loose pieces: "25" with packet 6 gives 4 packs and 1
     * piece, which toStockString renders as "4,1x1" before precision formatting. Empty input gives
     * "-", and text that is not a number is returned as it is.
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

    /**
     * With plugin status 130, sale, purchase, advance and cash orders show the customer's currency
     * symbol and fall back to the configured one when it is blank. All other cases use the
     * configured symbol.
     */
    public String getPriceAdjustCurrencySymbol() {
        String symbol;
        if (DataManager.getInstance().getPluginStatus(130)) {
            Order order = current();
            switch (order.getType()) {
                // 这些单据类型使用客户的币种符号
                case Order.TYPE_DEFAULT:
                case Order.TYPE_PURCHASE:
                case Order.TYPE_ADVANCE:
                case Order.TYPE_CASH:
                    symbol = customer().getCurrency_symbol();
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
     * A null item gives (1, 1), and a product with no items gives (null, null). maxDiscount keeps
     * the smaller rate and minDiscount the larger, so the pair returned is (lowest rate, highest
     * rate).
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
     * Available stock for a SKU as (packs, loose pieces), adjusted by what this order already
     * takes. With enableMofidy the items are reloaded: all items when editing, only non-zero ones
     * otherwise; without it the passed list is used. The base is total stock or the shop
     * warehouse's stock, per the detail display setting. Returns null for no SKU or packet 0.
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

        // Purchase, supplier advance and purchase-with-factory orders add their pieces, and every
        // other type consumes them, so that result can go negative. Example: stock 30, the order
        // takes 2 packs of 6, 18 remain, and the result is (3, 0). When editing, only the change
        // from the old quantity times old packet is counted.
        if (!(current.isPurchaseOrder() || (current.isAdvanceOrder() && customer().isSupplier())
                || current.isPurchaseAndFactoryApply())) {  // 销售类可用为负数
            // 实际显示的可用库存
            stock = BigDecimalUtils.safeSubtract(pieceStock, pieceSum);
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

    /**
     * Empty string when getLinkStock returns null, which is the case for no SKU or packet 0.
     */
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
        // Returns the stored items of this SKU in the current order, or an empty list when the SKU
        // or the query result is null.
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

    /**
     * Created on first use; createOrderItem reads a product's rate override from this map before
     * any SKU or product rate.
     */
    public Map<Long, BigDecimal> getGlobalDiscount() {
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

    /**
     * Colors without an entry default to packet 1.
     */
    public int getPackageByColorId(long id) {
        if (colorPackage.containsKey(id)) {
            return colorPackage.get(id);
        }
        return 1;
    }

    /**
     * Discounted total including shipping and tax when they apply, without the coupon, activity
     * and point deductions that getTotalPriceFinal subtracts.
     */
    public BigDecimal getPriceAfterAdjustAndShip() {
        Order order = current();
        Double shippingPrice = order.getShipping_price();
        Double discount = order.getDiscount();
        return getTotalPriceBy(getTotalPrice(), discount, order.getDiscountType(), shippingPrice);
    }

    /**
     * @param preAdd   额外计入的金额
     * @param isFinish 是否显示未退或抵扣部分
     * @return 支付说明文字
     */
    public String getPaymentString(BigDecimal preAdd, boolean isFinish) {
        // Builds the payment note: the stored-value part in parentheses, then ",name(amount)" for
        // each non-zero payment, then an unpaid or deduction entry. A stored detail with complete
        // info supplies the total and customer; otherwise the local final total and the cached
        // customer are used.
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
            // With server totals preAdd is ignored for unpaid. Locally it counts as already paid:
            // total 500, paid 300 and preAdd 50 give unpaid 150.
            unPaid = BigDecimalUtils.safeSubtract(orderDetail.getTotalPrice(), getTotalPaid());
        } else { // 根据本地数据库获取
            unPaid = BigDecimalUtils.safeSubtract(BigDecimalUtils.safeSubtract(getTotalPriceFinal(), getTotalPaid()),
                    preAdd);
        }


        StringBuilder why = new StringBuilder();
        BigDecimal balance = getInstance().getDeductionPrice();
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
        // A positive unpaid amount is shown as unpaid, except for a negative total with a
        // non-default customer, where it is shown as an arrears deduction.
        if (BigDecimalUtils.moreThanZero(unPaid)) {      //未付款金额大于0 ->  欠款
            //判断应收是否小于0，如果是应收小于0，并且这个客户不是默认客户的话，表示是退货但是有欠款，这时候欠款显示为抵扣而不是未收。
            if (BigDecimalUtils.lessThanZero(totalPrice) && !orderCustomer.isDefault()) {
                why.append(String.format("," + getKeyText(R.string.order_arrearsDeduction) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(unPaid, PrecisionAndStrategy.getPRICE(), true)));
            } else {
                why.append(String.format("," + getKeyText(R.string.order_unPaid) + "(%s)", PrecisionStrategyHelper.bigDecimalToString(unPaid, PrecisionAndStrategy.getPRICE(), true)));
            }
        } else {      // <= 0
            // left is |total| - paid + preAdd, so a return total of -200 with 150 paid and no
            // preAdd gives 50. Without plugin status 185 only non-default customers get a
            // deduction entry; with it the entry is shown as unreturned for any customer.
            if (isFinish) { // 退货未退
                BigDecimal left;
                if (orderDetail.hasCompleteOrderInfo()) { // 如果有状态传进来
                    left = BigDecimalUtils.safeAdd(BigDecimalUtils.safeSubtract(orderDetail.getTotalPrice().abs(), getTotalPaid()), preAdd);
                } else { // 根据本地数据库获取
                    left = BigDecimalUtils.safeAdd(BigDecimalUtils.safeSubtract(getTotalPriceFinal().abs(), getTotalPaid()), preAdd);
                }

                if (left.compareTo(BigDecimal.ZERO) != 0) { // 有未退有抵扣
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
        // When there is no stored-value part, the first entry starts with a comma, and that comma
        // is removed here.
        String paymentString = why.toString();
        if (paymentString.startsWith(",")) {
            paymentString = paymentString.substring(1, paymentString.length());
        }
        return paymentString;
    }

    /**
     * Returns [min] or [min, max] of the item packets of the stored product, and items without a
     * packet count as the product default. Packets 6, 12 and 6 give [6, 12]. No items gives
     * [default], and an unknown product gives [1].
     */
    public List<Integer> getPackageList(Product p) {
        Product sessionProduct = SessionHelper.INSTANCE.getProduct(p.getId());
        List<Integer> packetList = new ArrayList<>();
        if (sessionProduct != null) {
            Integer defaultPacket = sessionProduct.getNum_per_pack();
            Integer min = null, max = null;
            for (Sku sku : sessionProduct.getSkus()) {
                for (OrderItem orderItem : getOrderItem(sessionProduct, sku)) {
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
            packetList.add(min == null ? defaultPacket : min);
            if (min != null && !min.equals(max)) {
                packetList.add(max);
            }
        } else {
            packetList.add(1);
        }
        return packetList;
    }

    /**
     * One packet gives "x6", two give "x6~x12".
     */
    public String getPacketRange(Product p) {
        List<Integer> packageList = getPackageList(p);
        if (packageList.size() != 2) {
            return String.format("x%s", packageList.get(0));
        }
        return String.format("x%s~x%s", packageList.get(0), packageList.get(1));
    }

    /**
     * Same min and max scan for prices; items without a price use the customer price of the first
     * SKU. A null product gives a formatted zero, and no items gives that default price.
     */
    public String getPriceRange(Product p) {
        if (p == null) {
            return PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
        }
        int vip = customer().getVip();
        int customerType = customer().getType();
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
        if (min.equals(max)) {
            return PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true);
        }
        return String.format("%s~%s", PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true), PrecisionStrategyHelper.bigDecimalToString(max, PrecisionAndStrategy.getPRICE_GOODS(), true));
    }

    /**
     * Despite the parameter name, the id is used as a SKU id; setPriceByPriceOption passes
     * orderItem.getSkuId(). An unknown SKU gives 0.0, price_1 and price_default both give the
     * default price, and types not listed keep the default price.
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
     * With plugin status 209, a packet of 1 or a product packet of 1 gives the piece unit name,
     * and a packet equal to the product packet gives the pack name. Other packets, an unknown id,
     * or the plugin off give "". The skuId is passed to the same getProduct lookup that other
     * methods use with product ids.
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
     * Piece name when either packet is 1; pack name when neither is 1 and they are equal; empty
     * when they differ.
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
        // Sums the totals of SessionHelper's discount items with the static getTotalPrice, using
        // the current customer's VIP level and type.
        List<OrderItem> list = SessionHelper.INSTANCE.getDiscountItems();
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (OrderItem orderItem : list) {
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
        // The coupon value is computed against the discounted total without shipping.
        if (current().getOrderSet().getPromotionCouponList().isEmpty()) {
            return BigDecimal.ZERO;
        } else {

            return current().getOrderSet().getDeductionValue(getTotalPriceNoShippingPrice());
        }
    }

    /**
     * Saves and refreshes the order's items without any listener call.
     */
    public void justInsertOrReplace(OrderItem orderItem) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
    }


    public boolean getRealShowCustomerInfo() {
        return LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CUSTOMER_INFO") && ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable();
    }


    public int getRememberPacket() {
        // Package type 0 or an unknown value gives -1, which checkProductPacket reads as nothing
        // remembered; 1 uses the per-order package from order settings and 2 the global one.
        int rememberPacket;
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


    /**
     * Serializes the stored roam lines with a non-zero quantity for upload. The line price serves
     * as pre_price and, formatted, as price; sale is fixed at "0" and both change flags are 1.
     * original_price is added only when the product is known. A JSON error stops the loop and
     * returns the lines built so far.
     */
    public String getRoamData() {
        JSONArray jsonArray = new JSONArray();
        List<SkuInfo> dbInfoList = MMKVHelper.INSTANCE.getRoamInfo();

        try {

            for (SkuInfo info : dbInfoList) {
                if (info != null && !BigDecimalUtils.equalZero(info.getQuantity())) {
                    JSONObject jsonObject = new JSONObject();
                    Product product = SessionHelper.INSTANCE.getProduct(info.getGoodsId());

                    BigDecimal price = info.getPrice();

                    jsonObject.put("sku_id", info.getSkuId());
                    jsonObject.put("unit_number", info.getUnit_number());
                    jsonObject.put("pre_price", price);
                    jsonObject.put("price", PrecisionStrategyHelper.bigDecimalToString(price, PrecisionAndStrategy.getPRICE(), false));
                    if (product != null) {
                        // 取商品原价而不是sku原价
                        jsonObject.put("original_price", PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(product.getPrice()), PrecisionAndStrategy.getPRICE(), false));
                    }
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

    /**
     * Lists current items with a non-zero quantity together with product and SKU details; items
     * whose product is missing are skipped. The packet prefers the item's value, then the
     * product's, then 1.
     */
    public String getRoamDataForCheck() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (OrderItem orderItem : current().getItems()) {
                if (orderItem == null || orderItem.getNum().doubleValue() == 0) continue;
                JSONObject jsonObject = new JSONObject();
                SessionHelper sessionHelper = SessionHelper.INSTANCE;
                Product product = sessionHelper.getProduct(orderItem.getProduct_id());
                Sku sku = sessionHelper.getSku(orderItem.getSkuId());
                if (product == null) continue;
                jsonObject.put("item_ref", product.getItem_ref());
                jsonObject.put("name", product.getName());
                int numPerPack;
                if (orderItem.getNum_per_pack() != null) {
                    numPerPack = orderItem.getNum_per_pack();
                } else {
                    numPerPack = product.getNum_per_pack() == null ? 1 : product.getNum_per_pack();
                }
                jsonObject.put("unit_number", numPerPack);
                jsonObject.put("cat_id", product.getCat_id());
                jsonObject.put("cat_name", product.getCat_name());
                jsonObject.put("brand_id", product.getBrand_id());
                jsonObject.put("brand_name", product.getBrand_name());
                jsonObject.put("year_id", product.getYear_id());
                jsonObject.put("year_name", product.getYear_name());
                jsonObject.put("season_id", product.getSeason_id());
                jsonObject.put("season_name", product.getSeason_name());
                jsonObject.put("desc", product.getDesc());
                jsonObject.put("color_name", sku.getColor_name_not_size());
                jsonObject.put("size_name", sku.getSize_name());
                jsonObject.put("quantity", orderItem.getNum());
                jsonObject.put("price", orderItem.getPrice());
                jsonObject.put("sale", sku.getSale());
                jsonObject.put("sale_1", sku.getSale_1());
                jsonObject.put("sale_2", sku.getSale_2());
                jsonObject.put("sale_3", sku.getSale_3());
                jsonObject.put("sale_4", sku.getSale_4());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * 微促销套餐活动抵扣金额
     */
    public BigDecimal getSaleActivityDeductionPrice() {
        SaleActivity saleActivity = Shopcart.getInstance().getCurrentOrderSet().getSaleActivity();
        if (saleActivity != null) {
            return saleActivity.getSale_price();
        }
        return BigDecimal.ZERO;
    }

    /**
     * PDA mode returns the PDA item list directly. Otherwise products are sorted by the
     * CART_SORT_TYPE setting, and each product contributes the items of those groups that
     * shouldAddToCart accepts, in group query order.
     */
    public List<OrderItem> getShopCartOrderItemListAfterSort() {
        List<OrderItem> list = new ArrayList<>();
        System.currentTimeMillis();
        int cartSortType = LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE");
        if (MMKVHelper.INSTANCE.isPdaMode()) {
            list.addAll(SessionHelper.INSTANCE.getPdaOrderItemList());
        } else {
            List<Product> productList = SessionHelper.INSTANCE.getProducts();
            CartProductUtils.productSort(cartSortType, productList);
            for (Product product : productList) {
                List<ColorGroupItem> colorGroupItemList = SessionHelper.INSTANCE.queryColorGroupItem(product);
                for (ColorGroupItem colorGroupItem : colorGroupItemList) {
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

    /**
     * Whole packs in stock. The result is zero without view-stock permission, for no SKU, or for
     * packet 0. Inventory orders with partial shipping read getMutableStock(5), and all other
     * cases read the order warehouse's stock. Example: 25 pieces with packet 6 gives (25 - 1) / 6
     * = 4, and packet 1 divides directly.
     */
    public BigDecimal getStock(Sku sku, int packet) {
        if (!ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) return BigDecimal.ZERO;
        Order order = current();
        if (sku == null || packet == 0) return BigDecimal.ZERO;
        BigDecimal stock = current().isInventoryOrder() && DataManager.getInstance().getPartShipping() ? BigDecimalUtils.doubleToBigDecimal(sku.getMutableStock(5)) : BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(order.getWarehouse_id(), false));
        BigDecimal mod = BigDecimalUtils.safeRem(stock, BigDecimalUtils.intToBigDecimal(packet));
        return BigDecimalUtils.equals(BigDecimalUtils.intToBigDecimal(packet), BigDecimal.ONE) ? BigDecimalUtils.safeDivide(stock, BigDecimalUtils.intToBigDecimal(packet)) : BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, mod), BigDecimalUtils.intToBigDecimal(packet));
    }

    /**
     * Same stock source as getStock but without the view-stock permission check, formatted as
     * packs plus loose pieces, so 25 with packet 6 gives "4,1x1".
     */
    public String getStockString(Sku sku, int packet) {
        Order order = current();
        if (sku == null || packet == 0) return "";
        BigDecimal stock = current().isInventoryOrder() && DataManager.getInstance().getPartShipping() ? BigDecimalUtils.doubleToBigDecimal(sku.getMutableStock(5)) : BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(order.getWarehouse_id(),false));
        BigDecimal mod = BigDecimalUtils.safeRem(stock, BigDecimalUtils.intToBigDecimal(packet));
        return toStockString(BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stock, mod), BigDecimalUtils.intToBigDecimal(packet)), mod);
    }


    /**
     * Points used times the configured point charge: 200 points at 0.01 gives 2.
     */
    public BigDecimal getSubtraceMemberPointPrice() {
        return BigDecimal.valueOf(getSubtractMemberPoint()).multiply(DataManager.getInstance().getCustomerPointCharge());
    }

    public int getSubtractMemberPoint() {
        return getCurrentOrderSet().getUsePoint();
    }

    /**
     * Tax on the discounted total, with shipping in the base only when the company taxes freight.
     * It goes through getTotalPriceNoTax, so any matching reduction rule is applied again here.
     */
    public BigDecimal getTaxTotal() {
        BigDecimal tax = BigDecimal.ZERO;
        Order order = current();
        Double discount = order.getDiscount();
        Double shipping_price = order.getShipping_price();
        tax = tax.add(getTax(getTotalPriceNoTax(order, getTotalPrice(), discount, order.getDiscountType(), DataManager.getInstance().getCompanyInfo().isVatWithFreight() ? shipping_price : 0D)));
        return tax;
    }

    public BigDecimal getToZeroPrice() {
        return BigDecimal.valueOf(current().getToZero());
    }

    /**
     * SessionHelper sums the current order's items for the cached customer, and the sum is rounded
     * to price precision.
     */
    public BigDecimal getTotalPrice() {
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(SessionHelper.INSTANCE.getTotalPrice(current(), customer()), PrecisionAndStrategy.getPRICE());
    }

    public BigDecimal getTotalPriceBy(BigDecimal totalPrice, Double discount, int discountType, Double shippingPrice) {
        return getTotalPriceBy(Shopcart.getInstance().current(), totalPrice, discount, discountType, shippingPrice);
    }


    /**
     * Starts from the discounted total with shipping and tax, then subtracts the activity price
     * when its entrance is shown, the coupon deduction when promotions are computed for this order
     * type, and the member point value. Example: 930 - 20 - 30 - 2 = 878.
     */
    public BigDecimal getTotalPriceFinal() {
        Order order = current();
        Double orderDiscount = order.getDiscount();
        Double shipPrice = order.getShipping_price();
        BigDecimal totalPrice = getTotalPriceBy(getTotalPrice(), orderDiscount, order.getDiscountType(), shipPrice);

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
        return getTotalPriceBy(getTotalPrice(), discount, order.getDiscountType(), 0.0);
    }


    /**
     * Falls back to the configured warehouse when the shop is not in the list.
     */
    public Long getWareHouseIdByShop(long shopId) {
        List<Shop> list = DataManager.getInstance().getShops();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == shopId) {
                return list.get(i).getWarehouseId();
            }
        }
        return DataManager.getInstance().getConfig().getWarehouseId();
    }

    /**
     * Sale orders with the default customer depend on the config flag. Purchase and advance orders
     * need a non-default counterpart, transfer orders need a chosen shop, and all other types
     * pass.
     */
    public boolean hasChooseNecessaryCondition() {
        boolean no = true;
        switch (current().getType()) {
            case Order.TYPE_DEFAULT:
                if (customer().isDefault()) {
                    return DataManager.getInstance().getConfig().isAllowDefaultCustomerSaleOrder();
                }
                return true;
            case Order.TYPE_PURCHASE:
            case Order.TYPE_ADVANCE:
                no = !customer().isDefault();
                break;
            case Order.TYPE_TRANSFER:
                no = customer().hasChooseShop();
                break;
            default:
                break;
        }
        return no;
    }

    public boolean hasDiscountGood() {
        return SessionHelper.INSTANCE.getDiscountItems().size() > 0;
    }


    /**
     * Only a percentage discount (type 0) with a positive rate counts; fixed amounts and negative
     * rates give false.
     */
    public boolean hasOrderDiscount() {
        return current().getDiscountType() == 0 && current().getDiscount() > 0.0D;
    }

    public boolean hasPromotionGood() {
        return SessionHelper.INSTANCE.getPromotionItems().size() > 0;
    }

    public boolean hasUnPromotionGood() {
        return SessionHelper.INSTANCE.getUnPromotionItems().size() > 0;
    }

    /**
     * True for any of these: a non-zero order discount of either type, a shipping name, a selected
     * coupon, points used, or a positive to-zero amount.
     */
    public boolean hasUseAnyPriceAdjustWay() {
        Order order = current();
        if (order.getDiscount() != 0) return true;
        if (!TextUtils.isEmpty(order.getShipping_name())) return true;
        if (!order.getOrderSet().getPromotionCouponList().isEmpty()) return true;
        if (getSubtractMemberPoint() > 0) return true;
        if (BigDecimalUtils.moreThanZero(getToZeroPrice())) return true;
        return false;
    }

    /**
     * Saves the item, refreshes the order's items and sends onCountChange with position -1.
     */
    public void insertOrReplace(OrderItem orderItem, Long type) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
        notifyCountChanged(type, -1);
    }

    public void insertOrReplaceAndAttributeChange(OrderItem orderItem, int num) {
        if (orderItem == null) return;
        insertOrReplaceWithoutNotice(orderItem);
        if (listener != null) {
            listener.onAttributeChange(orderItem.getProduct_id());
        }
    }

    /**
     * A null or empty list returns before any save or notification.
     */
    public void insertOrReplaceList(List<OrderItem> orderItems, Long type, int num) {
        if (orderItems == null || orderItems.size() <= 0) return;
        SessionHelper.INSTANCE.updateOrderItems(orderItems);
        notifyCountChanged(type, num);
    }

    /**
     * Returns false only for null input.
     */
    public boolean insertOrReplaceWithoutNotice(OrderItem orderItem) {
        if (orderItem == null) return false;
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        current().resetItems();
        return true;
    }


    /**
     * Makes every SKU and product of a detail available locally before groups are built. An
     * unknown SKU is parsed from its line; when its product is also unknown, it is taken from the
     * detail's goods info, given dtime 1 and saved, and the static getTotalPrice counts such
     * products as zero unless the order is being edited. Known SKUs only get missing images filled
     * in, and known products take the detail's position name.
     */
    public void insertProductInfo(OrderDetail orderDetail) {
        List<SkuInfo> skuInfos = orderDetail.getSkuInfo();
        for (SkuInfo skuInfo : skuInfos) {
            Sku sku = SessionHelper.INSTANCE.getSku(skuInfo.getSkuId());
            Product product;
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
                sku = Sku.parse(skuInfo);
            } else {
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

    /**
     * False when there are no products; true only when every non-null product has the expense
     * category id.
     */
    public boolean isAllExpanse() {
        List<Product> products = SessionHelper.INSTANCE.getProducts();
        if (products == null || products.size() == 0) return false;
        for (Product product : products) {
            if (product == null) continue;
            if (!product.getCat_id().equals(String.valueOf(ProductCategory.EXPENSE))) {
                return false;
            }
        }
        return true;
    }


    public boolean isBeyondCartSku(Context context, long skuId) {
        if (listener != null) return listener.isBeyondCartSku(skuId);
        return false;
    }

    /**
     * Drops the cached order first, so the check reads the stored current order. Returns true on
     * the first item with a positive quantity; negative quantities do not count.
     */
    public boolean isCartNum() {
        order = null;
        List<OrderItem> orderItemS = SessionHelper.INSTANCE.getSession().getOrderItemDao().queryBuilder().where(OrderItemDao.Properties.OrderId.eq(getCurrentOrderId())).list();
        for (OrderItem orderItem : orderItemS) {
            if (orderItem == null) continue;
            if (orderItem.getNum() > 0.0) return true;
        }
        return false;
    }

    /**
     * Same type test as canShowPromotion, without the plugin condition.
     */
    public boolean isCustomerOrder() {
        int type = Shopcart.getInstance().current().getType();
        if (type == 1) return true;
        if (20 == type) return true;
        if (type == 6 && Shopcart.getInstance().customer().isCustomer()) return true;
        return false;
    }

    /**
     * Returns (true, ids) when the special map holds a non-empty designated-product list, and
     * (false, null) otherwise.
     */
    public Tuple2<Boolean, List<Long>> isDesignationType() {
        Long orderId = current().getId();
        HashMap<String, List<Long>> product = getRealInventoryCategoryType(orderId);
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


    /**
     * Inventory orders count only items whose stock changed and whose stock number is non-zero.
     * Other orders look at quantity, so negative quantities also make the cart non-empty.
     */
    public boolean isEmpty() {
        List<OrderItem> orderItems = current().getItems();
        boolean isInventory = current().isInventoryOrder();
        for (OrderItem item : orderItems) {
            double countNum = 0;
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
        if (products == null || products.size() == 0) return false;
        for (Product product : products) {
            if (product == null) continue;
            if (product.getCat_id().equals(String.valueOf(ProductCategory.EXPENSE))) return true;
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

    /**
     * && binds tighter than ||, so sale orders always qualify and retail orders only when retail
     * clients are allowed.
     */
    public boolean isSupportPromotionCaculate() {
        return current().isDefaultOrder() || current().isRetailOrder() && DataManager.getInstance().getConfig().isAllowRetailOrderClient();
    }

    public boolean isSupportPromotionSelect() {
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


    /**
     * True when the entry uses up stock exactly. In package mode counted stock times packet must
     * equal the store stock; otherwise quantity times packet must equal one_num, as with 2 packs
     * of 6 against 12. ignoreZeroStock returns false at once, and an exception gives false.
     */
    public boolean isZeroStock(boolean ignoreZeroStock, boolean packageMode, PdaCartItem pdaCartItem) {
        if (ignoreZeroStock) return false;
        if (current().getWarehouse_id() == null) {
            current().setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        }

        boolean result = false;
        try {
            if (packageMode) {
                result = BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getStockNum()), BigDecimalUtils.intToBigDecimal(pdaCartItem.getPacket())), BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getOne_store_stock()));
            } else {
                result = BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getNum()), BigDecimalUtils.intToBigDecimal(pdaCartItem.getPacket())), BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getOne_num()));

            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Switches to another stored order. An empty current order is deleted first, the override maps
     * and stored detail are cleared, and the new id is persisted before onLoad checks that
     * products exist and notifies the listener.
     */
    public void load(Order order, Customer customer) {
        if (isEmpty()) {
            remove(current());
        }

        getGlobalPrice().clear();
        getGlobalDiscount().clear();
        getGlobalPacket().clear();

        MMKVHelper.INSTANCE.clearOrderDetail();

        this.order = order;
        this.customer = customer;
        MMKVHelper.INSTANCE.setCurrentOrderId(order.getId());
        onLoad();
    }

    /**
     * load cart product
     */
    public List<ProductBatchBean> loadCartProduct(List<Product> products) {
        // The variable inEdit holds the inventory-order flag and is passed as
        // addCartItemFormProduct's inventory flag; the option-order flag is passed as printItem.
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

    /**
     * Items are refreshed before the listener runs, so it reads the saved state.
     */
    public void notifyCountChanged(Long type, int num) {
        current().resetItems();
        if (listener != null) {
            listener.onCountChange(type, num);
        }
    }




    /**
     * Runs priceSync first. For other orders it returns priceSync's promotion changes; for the
     * current order it also re-derives attributes when color or auto attributes are enabled and
     * returns null.
     */
    public List<PromotionSkuChange> notifyCurrentPriceAndAttribute(LinkedHashMap<Long, PriceWrapper> prices, boolean isCurrentOrder) {
        if (prices == null || prices.size() < 1) {
            return null;
        }

        List<PromotionSkuChange> promotionSkuAdded = priceSync(prices);

        if (!isCurrentOrder) {
            return promotionSkuAdded;
        }

        boolean isColorAttribute = DataManager.getInstance().isUniqueAttributeEnable();
        boolean isNewAttributeEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);


        // With auto attributes, each item priced in this sync takes the attribute named by its
        // price's auto code; without one, a sale item with a positive quantity and sale history
        // gets the supply attribute. Without unique color attributes, an item that loses its
        // attribute has its group merged into the no-attribute group, when attribute quantities
        // are kept, or deleted, and is then skipped. With only unique attributes on, every item's
        // attribute is cleared.
        if ((isColorAttribute || isNewAttributeEnable)) {
            List<OrderItem> itemList = getShopCartOrderItemListAfterSort();
            if (!itemList.isEmpty()) {
                try {
                    // 更新货品属性
                    if (isNewAttributeEnable) {
                        for (OrderItem orderItem : itemList) {

                            if (orderItem == null) {
                                continue;
                            }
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
                            colorGroupItem.setAttribute_id(colorGroupItem.getOrderItemList().get(0).getAttribute_id());
                        }
                        SessionHelper.INSTANCE.updateColorGroupItem(colorGroupItem);
                    }
                }
            }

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
        order.update();
    }


    /**
     * For each removed group, deletes the live SKUs (dtime 0) of that product and color, and every
     * order item of those SKUs in all orders, not just the current one.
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

    /**
     * Clicking the order already loaded does nothing. When the live cart is unpending and has
     * items, the user must confirm; confirming clears it, including the stored detail, and then
     * loads the chosen order. A parked or empty cart switches directly.
     */
    public void onPendingOrderClick(final Context mContext, final Order order, final Customer customer) {

        if (current().getId().equals(order.getId())) {
            return;
        }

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

    /**
     * The current id is taken before the delete. Removing the loaded order replaces it with a new
     * one; removing another order only starts sync.
     */
    public void onPendingRemove(Order order) {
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

    /**
     * Parks the current order by stamping it and clearing its unpending flag, then starts a new
     * one; the parked order keeps its items in storage.
     */
    public void pending() {
        updateOldOrderTime();
        createNewOrder();
    }

    /**
     * Applies fresh server prices, keyed by SKU id, to each item of that SKU in the current order,
     * skipping null items and, in PDA mode, zero-quantity items. Price and rate are recomputed
     * only where allowed, old price and old rate are refreshed for every processed item, SKU and
     * product caches are updated, and promotion items with hand-changed prices are collected for
     * the caller.
     */
    public List<PromotionSkuChange> priceSync(LinkedHashMap<Long, PriceWrapper> prices) {
        PriceCondition condition = new PriceCondition();
        boolean ignorePromotion  = getCurrentOrderSet().getIgnorePromotion();

        List<PromotionSkuChange> promotionSkuAdded = new ArrayList<>();
        final boolean isSale = MMKVHelper.INSTANCE.isPdaMode();
        for (Map.Entry<Long, PriceWrapper> priceEntry : prices.entrySet()) {
            List<OrderItem> orderItems = SessionHelper.INSTANCE.getOrderItems(priceEntry.getKey(), current().getId());
            BigDecimal promotionPrice = priceEntry.getValue().getPromotionPrice();

            // A promotion price counts only when promotions apply to this order type and the price
            // is above zero; it then caps the computed price, so 120 with a promotion price of 99
            // becomes 99.
            boolean isPromotionApply = canShowPromotion() && promotionPrice != null && BigDecimalUtils.moreThanZero(promotionPrice);
            for (OrderItem orderItem : orderItems) {
                if (orderItem == null) {
                    continue;
                }
                if (isSale && 0.0 == orderItem.getNum()) {//PDA模式 QTY=0的不同步价格
                    continue;
                }
                System.currentTimeMillis();
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
                // The price is recomputed only when not changed by hand and either the item has no
                // quantity yet, or it is refreshable and prices are not held constant. After
                // recomputing, the item is flagged promotion when the promotion price is at least
                // its new price.
                boolean isNeedUpdatePric = !orderItem.isPriceChanged() && (orderItem.getNum()==0 || (orderItem.getFreshEnable() && !constantPrice));
                //更新ORDER ITEM保留的价格
                if (isNeedUpdatePric) { //未更改价格，同步价格为最新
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




                // Promotion items always get rate 1, even when their price was kept.
                if (orderItem.isPromotion()) {
                    orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(BigDecimal.ONE));//促销不随客户定价等打折
                } else {
                    BigDecimal sale;
                    // Transfer orders update the rate even when this flag is false; a rate changed
                    // by hand is kept unless notFollowDiscount forces 1.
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
                        if (condition.notFollowDiscount) {//不遵守客户维护折扣 采用统一折扣
                            sale = BigDecimal.ONE;
                        }
                        orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sale));
                    }
                }

                // 利用这个入口更新商品和颜色尺码的价格

                if (!condition.priceHistoryFirst && product != null) {
                    // Product prices follow the server only when the history price is not
                    // preferred; SKU prices and sales are always updated and saved.
                    product.updatePrice(priceEntry.getValue());
                }

                if (sku != null) {
                    sku.updateSale(priceEntry.getValue());
                    sku.updatePrice(priceEntry.getValue());
                    SessionHelper.INSTANCE.insertOrReplaceSku(sku);
                }

                // The old price follows the same selection rules but is set whether or not the
                // price was changed by hand. Supplier orders and transfer-purchase mode use cost
                // or last cost.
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


                // The old rate is rebuilt from the same rules and ignores hand changes; promotion
                // items get 1, and notFollowDiscount also forces 1.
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
                    orderItem.setOldSale(condition.notFollowDiscount ? 1.0d : BigDecimalUtils.bigDecimalToDouble(sale));
                }
                // Reported only for promotion items whose price was changed by hand, when
                // promotions are not ignored and product and SKU exist.
                if (orderItem.isPromotion() && !ignorePromotion && orderItem.isPriceChanged() && product != null && sku != null) {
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
                // Saved before the tax rates are updated, so tax updates do not depend on the item
                // save.
                SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                
                if (product != null) {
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

        current().resetItems();
        return promotionSkuAdded;
    }

    /**
     * Sorts in place by color name with an English collator in foreign builds and a Chinese one
     * otherwise. Collections.sort is stable, so equal names keep their order.
     */
    public void productDetailColorCompare(List<ColorGroupItem> productColorList) {
        final Collator collator = Collator.getInstance(AppTypeUtils.isForeign() ? Locale.ENGLISH : Locale.CHINESE);
        Collections.sort(productColorList, (g1, g2) -> collator.compare(g1.getColor_name_not_size(), g2.getColor_name_not_size()));

    }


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

    /**
     * Holds the same monitor that current() takes when it loads, so rebuilding rows and a lazy
     * order load do not run at once. The variable noItem is the option-order flag and is passed as
     * printItem.
     */
    public List<ShopCartAdapter.CartItem> reloadCart(List<Product> products) {
        List<ShopCartAdapter.CartItem> list    = new ArrayList<>();
        int                            type    = Shopcart.getInstance().current().getType();
        boolean                        isCheck = Shopcart.getInstance().current().isInventoryOrder();
        boolean                        noItem  = OrderUtils.isOptionOrder(type);
        synchronized (this) {
            for (Product p : products) {
                list.addAll(addCartItemFormProduct(noItem, isCheck, p));
            }
        }
        return list;
    }

    /**
     * 从本地删除订单，注意，并不会刷新购物车内容
     */
    public void remove(Order o) {
        // The order's link staff is cleared first, then its groups are deleted in bulk by order
        // id, then its items and the order row. Deleting the loaded order leaves the cached field
        // pointing at a deleted row, so the callers (load, onPendingRemove) replace it right away.
        Logger.d("removeOrderId: %s", o.getId());
        removeCustomerLinkStaff(o.getId());
        SessionHelper.INSTANCE.getSession()
                              .getColorGroupItemDao()
                              .queryBuilder()
                              .where(ColorGroupItemDao.Properties.OrderId.eq(o.getId()))
                              .buildDelete()
                              .executeDeleteWithoutDetachingEntities();
        SessionHelper.INSTANCE.deleteOrderItems(o.getItems());
        SessionHelper.INSTANCE.deleteOrder(o);
    }

    public void removeCustomerLinkStaff(Long orderId) {
        OrderSetHelper.INSTANCE.setLinkStaff("");
    }

    /**
     * Acts only on an already cached order and does not trigger a load.
     */
    public void removeInventoryCategoryList() {
        if (null != order) {
            order.setSpecialStr("");
            SessionHelper.INSTANCE.insertOrder(order);
        }
    }

    /**
     * Replaces the cached customer and saves it without changing the order's customer id.
     */
    public void resetCustomer(Customer c) {
        this.customer = c;
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
        if (listener != null) {
            listener.resetCustomer();
        }
    }

    /**
     * Every customer() call returns the same cached object, so all fields land on it before the
     * one save.
     */
    public void resetCustomerAddress(CustomerAddress address) {
        if (address == null) return;

        customer().setAdd_id(String.valueOf(address.getId()));
        customer().setAddress_name(address.getCompany_name());
        customer().setAddress_phone(address.getPhone());
        customer().setAddress_address(address.getAddress());
        customer().setProvince(address.getProvince());
        customer().setCity(address.getCity());
        customer().setDistrict(address.getDistrict());
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer());
    }

    /**
     * The group takes its first item's attribute when all items agree, and none otherwise.
     */
    public void resetGroupAttributeByChild(ColorGroupItem item) {
        boolean same = OrderUtils.isAllSameAttribute(item);
        item.setAttribute_id(same ? item.getOrderItemList().get(0).getAttribute_id() : null);
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(item);
    }

    public void resetNumbers() {
        if (listener != null) {
            listener.resetNumbers();
        }
    }


    /**
     * 重置包装类型
     */
    public void resetPackageType() {
        // -1是按单品的包装来   0是按照全局的包装来
        OrderSetHelper.INSTANCE.setOrderPackage(-1);
        // The global remembered package is reset only when the package type is 0.
        if (MMKVHelper.INSTANCE.getPackageType() == 0) {
            MMKVHelper.INSTANCE.setGlobalPackage(-1);
        }
    }

    /**
     * Starts roaming: clears the normal cart, switches to the temp database and wipes it, records
     * roam status and path, saves products and SKUs, builds groups, and forces order type 2.
     * Dropping the cached order before the wipe makes the next current() create a new order in the
     * temp database.
     */
    public void roam(ArrayList<Product> products, ArrayList<SkuInfo> skuInfos, boolean sync, String path) {
        if (skuInfos == null) {
            return;
        }
        clearWithOutNotice();//清空
        DaoSession session = SessionHelper.INSTANCE.SwitchDatabase(App.getContext(), SessionHelper.INSTANCE.getTempDbName());
        order = null;
        clearTempDb();
        MMKVHelper.INSTANCE.setRoamStatus(true);
        MMKVHelper.INSTANCE.setRoamCode(path);
        // The copy is a new list holding the same Product objects, so the dtime reset also changes
        // the caller's products.
        ArrayList<Product> products2 = new ArrayList<>(products);
        for (int i = 0; i < products2.size(); i++) {
            Product product = products2.get(i);
            if (product != null) {
                product.setDtime(0L);
            }
        }

        ArrayList<Sku> skuList = new ArrayList<>(skuInfos.size());
        for (int i = 0; i < skuInfos.size(); i++) {
            skuList.add(Sku.parse(skuInfos.get(i)));
        }
        session.getProductDao().insertOrReplaceInTx(products2);
        session.getSkuDao().insertOrReplaceInTx(skuList);
        createGroupListByRoamDetails(products, skuInfos);
        current().setType(2);
        current().update();
        if (listener != null && sync) {
            listener.onRoam();
        }
    }

    public boolean roamHidePrice() {
        return MMKVHelper.INSTANCE.getRoamStatus() && DataManager.getInstance().getHidePriceInEnable();
    }

    public void selectPromotion() {
        if (listener != null) {
            listener.onSelectPromotion();
        }
    }

    /**
     * Moves one item to another attribute. Without remove, the quantity goes into an existing item
     * with the target attribute or into the matching item of a new attribute group. With remove,
     * the item is relabeled in place and the group's attribute is derived again from its items.
     * remove_center decides whether the quantity moves when the item had no attribute; in the
     * other cases it always moves.
     */
    public void setAttribute(ColorGroupItem colorGroup, OrderItem item, Attributes attributes, boolean remove, boolean sync, boolean remove_center) {
        if (item == null) {
            return;
        }
        if (item.getAttribute_id() == null) {
            OrderItem attribute = SessionHelper.INSTANCE.getAttributeOrderItem(colorGroup, item, attributes);
            if (attribute != null) {
                // 果原先没有属性，现在修改的属性，在另外一行有相同属性的，应该把被改的合并掉
                if (!remove) {
                    mergeOrderItem(item, attribute, false, remove_center);
                }
            } else {
                if (attributes != null) {
                    if (!remove) {
                        // 属性追加
                        ColorGroupItem attrColorGroup = createAttributeGroup(colorGroup, attributes);
                        OrderItem attributeItem = null;
                        for (OrderItem orderItem : attrColorGroup.getOrderItemList()) {
                            if (orderItem.getSkuId() == item.getSkuId()) {
                                attributeItem = orderItem;
                                break;
                            }
                        }
                        mergeOrderItem(item, attributeItem, false, remove_center);
                    } else {
                        changeOrderItemAttribute(item, attributes);
                    }
                }
            }
        } else {
            // 原先有属性，现在修改属性
            if (attributes == null) {
                if (!remove) {
                    // 去掉属性
                    List<OrderItem> orderItemList = SessionHelper.INSTANCE.getOrderItems(current().getId(), item);
                    // Runs backward so that removing by index skips nothing; what remains are the
                    // items without an attribute.
                    for (int i = orderItemList.size() - 1; i >= 0; i--) {
                        if (orderItemList.get(i).getAttribute_id() != null) {
                            orderItemList.remove(i);
                        }
                    }
                    if (orderItemList.size() > 0) {
                        mergeOrderItem(item, orderItemList.get(0), false, true);
                    }
                } else {
                    changeOrderItemAttribute(item, null);
                }
            } else {
                if (!item.getAttribute_id().equals(attributes.getId())) {
                    if (!remove) {
                        OrderItem attribute = SessionHelper.INSTANCE.getAttributeOrderItem(colorGroup, item, attributes);
                        if (attribute != null) {
                            mergeOrderItem(item, attribute, false, true);
                        } else {
                            ColorGroupItem attrColorGroup = createAttributeGroup(colorGroup, attributes);
                            OrderItem attributeItem = null;
                            for (OrderItem orderItem : attrColorGroup.getOrderItemList()) {
                                if (orderItem.getSkuId() == item.getSkuId()) {
                                    attributeItem = orderItem;
                                    break;
                                }
                            }
                            mergeOrderItem(item, attributeItem, false, true);
                        }
                    } else {
                        changeOrderItemAttribute(item, attributes);
                    }
                }
            }
        }
        // 更新attribute
        if (remove) {
            resetGroupAttributeByChild(colorGroup);
        }
        current().resetItems();
        if (listener != null && sync) {
            listener.onAttributeChange(item.getProduct_id());
        }

    }

    public void setConstantPrice(boolean constantPrice) {
        this.constantPrice = constantPrice;
    }

    public void setCurrentOrderBackup() {
        Order order = current();
        order.setBackup(1);
        order.update();
    }

    /**
     * @param productIds 被删除商品的 sku id 的集合
     */
    public void setCurrentProductDeletedSkuIds(List<Long> productIds) {
        // Reuses one list, so a list taken earlier from the getter sees the new contents.
        if (currentProductDeletedSkuIds == null) {
            currentProductDeletedSkuIds = new ArrayList<>();
        }

        currentProductDeletedSkuIds.clear();
        if (productIds != null) {
            currentProductDeletedSkuIds.addAll(productIds);
        }
    }

    /**
     * Leaves constantPrice as it is.
     */
    public void setCustomer(Customer c, boolean sync) {
        setCustomer(c, sync, false);
    }

    /**
     * 设置客户，切换类型 ，并且刷新显示
     */
    public void setCustomerAndUpdateType(Customer c, boolean sync, boolean client2member, int type) {
        // The type is set first, because setType replaces the cached customer with a default for
        // expense orders and setCustomer must then put the given customer back.
        this.setType(type, sync);
        this.setCustomer(c, sync, client2member);
    }

    /**
     * 设置客户关联的默认业务员
     */
    public void setCustomerLinkStaff(Long customerId, boolean notify) {
        // Works only with plugin status 152 and a cached customer that has a staff id. It stores
        // "customerId;staffId" and sets the matching staff as seller, notifying when asked.
        if (customer().getStaff_id() == null) {
            return;
        }
        if (DataManager.getInstance().getPluginStatus(152)) {
            OrderSetHelper.INSTANCE.setLinkStaff(customer().getId() + ";" + customer().getStaff_id());
        } else {
            return;
        }

        for (Staff staff : DataManager.getInstance().getStaffs()) {
            if (staff.getId() == customer().getStaff_id().longValue()) {
                setSeller(staff, notify);
                break;
            }
        }
    }

    public void setDeductionPrice(BigDecimal deductionPrice) {
        this.deductionPrice = deductionPrice;
    }

    /**
     * 设置订单折扣
     */
    public void setDiscount(BigDecimal discount, int type_discount, boolean sync) {
        // A null discount leaves the order untouched; the order is saved before the listener is
        // told.
        if (discount == null) {
            return;
        }
        Order order = current();
        order.setDiscount(BigDecimalUtils.bigDecimalToDouble(discount));
        order.setDiscountType(type_discount);
        order.update();
        // 折扣类型为1或折扣为零时关闭自动折让
        if ((type_discount == 1 || BigDecimalUtils.equalZero(discount)) && AppTypeUtils.isForeign()) {
            OrderSetHelper.INSTANCE.setDiscountReduction(false);
        }
        if (listener != null && sync) {
            listener.onDiscountChange();
        }
    }

    /**
     * 按颜色或单品设置折扣
     */
    public void setDiscountByDiscountOption(ColorGroupItem colorGroupItem, DiscountOption option, int priceType, boolean sync) {
        // A firm option sets one rate on every item. Otherwise each item takes the rate of the
        // chosen kind from its SKU, and items without a SKU, or with a kind not listed, keep their
        // rate.
        if (colorGroupItem == null) {
            return;
        }
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
        for (int i = 0, size = colorGroupItem.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
            if (orderItem == null) {
                continue;
            }
            if (option.isFirmDiscount()) {
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(option.getDiscount()));
            } else {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku == null) {
                    continue;
                }
                switch (option.getDiscountType()) {
                    case DISCOUNT_DEFAULT:
                        orderItem.setSale(sku.getSale());
                        break;
                    case DISCOUNT_1:
                        orderItem.setSale(sku.getSale_1());
                        break;
                    case DISCOUNT_2:
                        orderItem.setSale(sku.getSale_2());
                        break;
                    case DISCOUNT_3:
                        orderItem.setSale(sku.getSale_3());
                        break;
                    case DISCOUNT_4:
                        orderItem.setSale(sku.getSale_4());
                        break;
                    case DISCOUNT_HISTORY:
                        orderItem.setSale(sku.getSale_last());
                        break;
                    case DISCOUNT_IN_HISTORY:
                        orderItem.setSale(sku.getSale_in_last());
                        break;
                }
            }
        }

        SessionHelper.INSTANCE.updateOrderItems(colorGroupItem.getOrderItemList());
        current().resetItems();
        // 修改其他的wight
        if (listener != null && sync) {
            listener.onCustomDiscountChange(colorGroupItem.getProduct_id());
        }
    }

    public void setFlowBelongStaff(String id, String name) {
        Order order = current();
        order.setFlowStaffId(id);
        order.setFlowStaffName(name);
        order.update();
    }

    @UiThread
    public void setGlobalDiscount(Product product, DiscountOption option) {
        // Only a firm rate is remembered for createOrderItem; other kinds apply once to the
        // existing groups.
        if (option.isFirmDiscount()) {
            getGlobalDiscount().put(product.getId(), option.getDiscount());
        }
        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
        for (ColorGroupItem item : colorGroupItems) {
            setDiscountByDiscountOption(item, option, 0, false);
        }
        current().resetItems();
        // 修改其他的wight
        if (listener != null) {
            listener.onGlobalDiscountChange(product.getId());
        }
    }

    @UiThread
    public void setGlobalPackage(Product product, Integer packet) {
        setGlobalPackage(product, packet, true);
    }

    @UiThread
    public void setGlobalPrice(Product product, PriceOption option, boolean remove_center) {
        // Only a custom price is remembered in the global price map that createOrderItem consults
        // for later items.
        if (PriceType.price_custom == option.getPriceType()) {
            getGlobalPrice().put(product.getId(), option.getPrice());
        }

        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
        for (ColorGroupItem item : colorGroupItems) {
            setPriceByPriceOption(product, item, option, false, remove_center);
        }

        current().resetItems();
        if (listener != null) {
            listener.onGlobalPriceChange(product.getId());
        }
    }

    /**
     * Read-modify-write of the special JSON map that keeps the other keys and saves the order.
     */
    public void setInventoryOverlaps(boolean inventoryOverlaps) {
        String inventoryOverlap = current().getSpecialStr();
        HashMap<String, String> types;
        if (TextUtils.isEmpty(inventoryOverlap)) {
            types = new HashMap<>();
        } else {
            types = JsonUtils.getGson().fromJson(inventoryOverlap, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        types.put("goods.intersection", inventoryOverlaps ? "1" : "0");
        inventoryOverlap = JsonUtils.getGson().toJson(types, new TypeToken<HashMap<String, String>>() {
        }.getType());
        current().setSpecialStr(inventoryOverlap);
        SessionHelper.INSTANCE.updateOrder(current());
    }

    /**
     * The list is stored as a JSON string inside the map's string value, so goods.brand maps to
     * "[3,7]".
     */
    public void setInventoyCategoryIdList(String key, Long categoryId, Collection<Long> categoryIdList) {
        String title = current().getSpecialStr();
        HashMap<String, String> types;
        if (TextUtils.isEmpty(title)) {
            types = new HashMap<>();
        } else {
            types = JsonUtils.getGson().fromJson(title, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        types.put(key, JsonUtils.getGson().toJson(categoryIdList, new TypeToken<ArrayList<Long>>() {
        }.getType()));
        title = JsonUtils.getGson().toJson(types, new TypeToken<HashMap<String, String>>() {
        }.getType());
        current().setSpecialStr(title);
        SessionHelper.INSTANCE.updateOrder(current());
    }

    public void setListener(ShopcartListener listener) {
        this.listener = listener;
    }

    /**
     * 设置要刷新的数据
     */
    public void setLoad(Order order, Customer c) {
        // Unlike load, it neither deletes an empty current order, persists the id, nor clears the
        // overrides.
        this.order = order;
        this.customer = c;
        onLoad();
    }

    /**
     * @param orderId 订单id
     */
    public void setOrderBackup(long orderId) {
        Order order = SessionHelper.INSTANCE.getOrder(orderId);
        if (order != null) {
            order.setBackup(1);
            order.update();
        }
    }

    public void setPacket(OrderItem orderItem, int num, int confirm_type, boolean sync) {
        if (orderItem == null) {
            return;
        }
        orderItem.setNum_per_pack(num);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        current().resetItems();
        if (listener != null && sync) {
            listener.onCustomPackageChange(orderItem.getProduct_id());
        }
    }

    public void setPays(List<Pay> pays) {
        this.pays = pays;
    }

    /**
     * 单独修改价格
     */
    public void setPrice(Product product, OrderItem item, BigDecimal bigDecimal, boolean sync, boolean remove_center) {
        // remove_center sets the promotion flag, as it does in setPriceByPriceOption.
        item.setPrice(BigDecimalUtils.bigDecimalToDouble(bigDecimal));
        item.setIs_promotion(remove_center ? 1 : 0);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(item);
        current().resetItems();
        if (listener != null && sync) {
            L.e("刷新价格" + product.getItem_ref());
            listener.onCustomPriceChange(product.getId());
        }
    }

    /**
     * Only items without an attribute whose price times rate differs from the line price are
     * overwritten. An item at 100 with rate 0.9 (90) against a line price of 85 takes the line's
     * pre-price and 1 minus the line sale.
     */
    public void setPriceByOrderDetail(OrderDetail orderDetail) {
        for (SkuInfo skuInfo : orderDetail.getSkuInfo()) {
            // 销售单的单品 只要被覆盖或累加进  订单的同一个单品的 行 都会被覆盖价格 ，属性商品不变
            List<OrderItem> orderItems = SessionHelper.INSTANCE.getOrderItems(skuInfo.getSkuId(), Shopcart.getInstance().current().getId());
            if (orderItems.isEmpty()) {
                continue;
            }
            for (OrderItem item : orderItems) {
                BigDecimal itemPrice = BigDecimalUtils.safeMultiply(BigDecimal.valueOf(item.getPrice()), BigDecimal.valueOf(item.getSale()));
                BigDecimal sale      = skuInfo.getPrice();
                if (item.getAttribute_id() == null && item.getSkuId() == skuInfo.getSkuId() && !BigDecimalUtils.equals(itemPrice, sale)) {
                    item.setSale(BigDecimalUtils.safeSubtract(BigDecimal.ONE, skuInfo.getSale()).doubleValue());
                    item.setPrice(skuInfo.getPre_price().doubleValue());
                }
            }
            SessionHelper.INSTANCE.updateOrderItems(orderItems);
        }
        notifyPriceSync();
    }

    /**
     * 按颜色或单品设置价格
     *
     * @param sync           是否发通知
     * @param remove_center  是否促销
     */
    public void setPriceByPriceOption(Product product,
                                      ColorGroupItem colorGroupItem,
                                      PriceOption option,
                                      boolean sync,
                                      boolean remove_center) {
        // Non-firm options read the typed price of each item's SKU and flag the item as promotion
        // when that price is at or below the SKU's promotion price.
        if (colorGroupItem == null) {
            return;
        }
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
        for (int i = 0, size = colorGroupItem.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
            if (orderItem == null) {
                continue;
            }
            if (option.isFirmPrice()) {
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(option.getPrice()));
                orderItem.setIs_promotion(remove_center ? 1 : 0);
            } else {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku == null) {
                    continue;
                }
                Double itemPrice = getPriceByType(orderItem.getSkuId(), option);
                orderItem.setPrice(itemPrice);
                orderItem.setIs_promotion(itemPrice <= sku.getPromotionPrice() ? 1 : 0);
            }
        }

        SessionHelper.INSTANCE.updateOrderItems(colorGroupItem.getOrderItemList());
        current().resetItems();
        if (listener != null && sync) {
            listener.onCustomPriceChange(product.getId());
        }
    }

    //这里考虑属性商品
    public void setPriceDiscountBySkuIdWithPre(long skuId) {
        // Restores price from the old price and clears the old price, so a second call leaves the
        // price null.
        List<OrderItem> orderItemList = SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(skuId, current().getId());
        if (orderItemList.isEmpty()) {
            return;
        }
        for (OrderItem orderItem : orderItemList) {
            orderItem.setPrice(orderItem.getOldPrice());
            orderItem.setOldPrice(null);
            SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        }
    }

    public void setRemark(String remark) {
        Order order = current();
        order.setRemark(remark);
        order.update();
    }

    public void setSeller(Staff staff) {
        setSeller(staff, true);
    }

    public void setShipping(String name, Double price) {
        Order order = current();
        order.setShipping_name(name);
        order.setShipping_price(price);
        order.update();
    }

    public void setSplitDataChangeListener(SplitDataChangeListener listener) {
        this.splitDataChangeListener = listener;
    }

    @UiThread
    public void setStockShop(Shop shop) {
        Order order = current();
        order.setShop_id(shop.getId());
        order.setShop_name(shop.getName());
        order.setWarehouse_id(shop.getWarehouseId());
        order.update();
        if (listener != null) {
            listener.onShopChange();
        }
    }

    public void setSubtractMemberPoint(Long customId, int point) {
        // Stores the point count in order settings; getSubtraceMemberPointPrice turns it into
        // money.
        OrderSetHelper.INSTANCE.setUsePoint(point);
        if (listener != null) {
            listener.onMemberPointChange();
        }
    }

    /**
     * Acts on transfer orders only. Local mode 4 stores cost-price mode with choice 4, or falls
     * back to choice 0 without cost mode when cost is hidden. Other modes turn cost mode off and
     * store the mode as the price choice only when ABCD prices are shown. Server 2 becomes local
     * 1, which getTransferOrderPrice maps to price 2.
     */
    public void setTransMode(int transModeViewType) {
        if (current().isTransferOrder()) {
            int newTransModeViewType = transferNetModeIntoLocalMode(transModeViewType);
            if (4 == newTransModeViewType) {
                // 隐藏成本价情况下，单据模式不能勾选成本。
                if (ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable()) {
                    MMKVHelper.INSTANCE.setTransferPurchaseEnable(false);
                    MMKVHelper.INSTANCE.setTransferSalePriceChoice(0);
                } else {
                    MMKVHelper.INSTANCE.setTransferSalePriceChoice(4);
                    MMKVHelper.INSTANCE.setTransferPurchaseEnable(true);
                }
            } else {
                boolean isShowMode = EnableCenter.isShowTransferOrderABCDPrice();
                MMKVHelper.INSTANCE.setTransferPurchaseEnable(false);
                if (isShowMode) {
                    MMKVHelper.INSTANCE.setTransferSalePriceChoice(newTransModeViewType);
                } else {
                    MMKVHelper.INSTANCE.setTransferSalePriceChoice(0);
                }
            }
        }
    }

    /**
     * 设置当前的订单类型，并按订单类型调整订单的相关内容
     */
    public void setType(int type, boolean notify) {
        // Transfer orders drop the order discount, transfer and advance orders drop shipping and
        // the advance link, and expense orders switch the cached customer to a default without
        // saving it or changing the order's customer id.
        Order o = current();
        o.setType(type);

        if (o.isTransferOrder() || o.isAdvanceOrder()) {

            if (o.isTransferOrder()) {
                o.setDiscount(0.0);//调拨单折扣置为0
            }

            o.setShipping_price(0.0);
            o.setAdvance_id("");
        } else if (o.isExpenseOrder()) {
            customer = createDefaultClient();
        }
        o.update();

        if (notify && listener != null) {
            listener.onOrderTypeChange();
        }
    }

    /**
     * 去掉小数末尾多余的0和小数点，如1.000转1
     */
    public String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are touched, so "100" stays whole
        // while "1.500" gives "1.5" and "2.0" gives "2".
        if (s.indexOf(".") > 0) {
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

    /**
     * Rate times ten, formatted and trimmed, with 1 or null giving "". The result then goes
     * through adaptationDiscount, so foreign builds get percent off: 0.85 gives "8.5" and then
     * "15".
     */
    public String toDecimalDiscountNumStr(BigDecimal discount) {
        String disCount = "";
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            disCount = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN), PrecisionAndStrategy.getDISCOUNT(), true, true);
            disCount = Util.trimZero(disCount);
        }
        return adaptationDiscount(disCount);
    }

    //折扣乘以10后显示
    public String toDiscountNumStr(BigDecimal discount) {
        // Foreign builds return percent off early. Otherwise the dot is removed unless the string
        // starts with 0, so "8.5" becomes "85" while "0.5" stays.
        String disCount = "";
        if (AppTypeUtils.isForeign()) {
            return showForeignDiscount(discount);
        }
        if (discount != null && !BigDecimalUtils.equals(discount, BigDecimal.ONE)) {
            disCount = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeMultiply(discount, BigDecimal.TEN), PrecisionAndStrategy.getDISCOUNT(), true, true);
            disCount = Util.trimZero(disCount);
        }
        if (!AppTypeUtils.isForeign()) {
            if (disCount.contains(".") && !disCount.startsWith("0")) {
                disCount = disCount.replaceAll("\\.", "");
            }
        }
        return adaptationDiscount(disCount);
    }

    /**
     * The pieces part is appended only when non-zero: (4, 1) gives "4,1x1" and (4, 0) gives "4".
     */
    public String toStockString(BigDecimal stock, BigDecimal unitPakage) {
        String stockStr = PrecisionStrategyHelper.bigDecimalToString(stock, PrecisionAndStrategy.getINTEGER(), true);
        String packStr = PrecisionStrategyHelper.bigDecimalToString(unitPakage, PrecisionAndStrategy.getQUANTITY(), true);

        //2,2x1
        StringBuilder stringBuilder = new StringBuilder(stockStr);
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
        // One timestamp is shared by all the product's groups, and they are saved in one batch.
        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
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

    /**
     * The save reads the field, so it relies on customer() having just filled it.
     */
    public void updateCustomerDebt(double debt) {
        customer().setDebt(debt);
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
    }

    /**
     * 更新购物车的各种数量的和
     */
    public void updateNum(BigDecimal posNum, BigDecimal posPackNum, BigDecimal negNum, BigDecimal negPackNum, BigDecimal skuNum) {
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
        // Fills price and rate unless changed by hand, then the reference old price when a product
        // detail and SKU are given, and the old rate when a SKU is given; the item is saved if
        // anything was set.
        boolean needSaveOrderItem = false;

        // True when a positive detail promotion price applies to this order type; it caps the old
        // prices below, so a default of 120 with a promotion price of 99 gives 99.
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
                // Transfer orders use the SKU's current price for transfer mode, ABCD display and
                // price choice; other orders use the customer price for the VIP level and customer
                // type.
                orderItem.setPrice(sku.getNowPrice(priceCondition.transferPurchaseEnable, showABCDPrice, MMKVHelper.INSTANCE.getTransferSalePriceChoice()));
            }
            // 其他订单，按照VIP、客户类型和默认price进行计算
            else {
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(product.getCustomerPrice(priceCondition.vipLevel, customer().getType(), sku)));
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

        // Supplier orders take last cost or cost, falling back to zero; then history price, VIP
        // level price and default price are tried in that order.
        if (productDetail != null && sku != null) {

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
                    if (oldPrice.compareTo(sku.getPromotionPriceBigDecimal()) > 0) {
                        oldPrice = sku.getPromotionPriceBigDecimal();
                    }
                }
            }
            // 如果开启了VIP功能，按照VIP等级取价格
            else if (priceCondition.vipPriceEnable) {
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
                    default:
                        // Level 0 or an unknown level falls back to sale 1, or to the base sale
                        // when sale 1 is missing.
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
        // Only zero-quantity items are touched, so counted lines keep their packet. Each change is
        // saved and notified separately through insertOrReplace.
        Product myProduct = SessionHelper.INSTANCE.getProduct(product.getId());
        if (myProduct != null) {
            Integer prodPack = myProduct.getNum_per_pack();
            for (Sku mySku : myProduct.getSkus()) {
                for (OrderItem myItem : getOrderItem(myProduct, mySku)) {

                    Integer itemPack = myItem.getNum_per_pack() == null ? prodPack : myItem.getNum_per_pack();
                    if (myItem.getNum() == 0) {
                        // 插件开启时按颜色取包装单位
                        if (DataManager.getInstance().getPluginStatus(233)) {
                            int packPerColor = this.getPackageByColorId(myItem.getColor_id());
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

        if (products == null || products.size() < 1)
            return colorGroups;

        for (Product product : products) {

            if (product == null)
                continue;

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

        // For each color, groups come from storage (pruned of empty auto groups and duplicate
        // attributes) or are newly built. Each group then gets one item per SKU, created when
        // missing. Inventory items get the current stock, and sale history is attached every time.
        List<ColorGroupItem> result = new ArrayList<>();
        Map<Long, List<ColorGroupItem>> colorItemMap = new HashMap<>();
        if (product != null) {

            PriceCondition priceCondition = new PriceCondition();
            for (Sku sku : product.getSkus()) {

                if (sku == null)
                    continue;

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
                        // Each group of a color gets order_by equal to the number of colors seen
                        // so far: 1 for the first color, 2 for the second.
                        colorItem.setOrder_by(colorItemMap.size());
                    }

                    SessionHelper.INSTANCE.updateColorGroups(colorGroups);
                }

                List<ColorGroupItem> colorItemList = colorItemMap.get(sku.getColor_id());
                // 确保sku的colorId和colorGroupItem能对应起来
                for (ColorGroupItem colorItem : colorItemList) {
                    Long colorIGId = colorItem.getId();

                    OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku, colorIGId);

                    // On first visit the counted stock number is set from the current stock, or 0
                    // without view permission.
                    if (orderItem != null && current().isInventoryOrder()) {
                        // 更新库存
                        Integer packet = getGlobalPacket(product);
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
                        orderItem.setGroupId(colorIGId);
                        insertOrUpdateOrderItemSaleHistory(orderItem, sku.getSale_history());
                        colorItem.getOrderItemList().add(orderItem);
                    } else {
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

            // The result follows HashMap key order, not SKU order.
            for (Long colorId : colorItemMap.keySet()) {
                result.addAll(colorItemMap.get(colorId));
            }

            // 需要计算属性
            if (settingAttribute && OrderUtils.isOrderTypeSupportAttribute()) {

                List<ColorGroupItem> changedItems = new ArrayList<>();

                // Groups with auto-attribute state 2 are given their own attribute, or the supply
                // attribute, through setAttribute, and any group that setAttribute returns is
                // appended.
                boolean shouldShowAlert = DataManager.getInstance().isUniqueAttributeEnable();
                // 对需要自动设置属性的ColorGroupItem设置属性
                for (ColorGroupItem colorItem : result) {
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

                result.addAll(changedItems);
            }
        }
        return result;
    }

    /**
     * 按当前订单的商品数量更新本地库存
     */
    public void updateStock() {

        // Only sale and purchase orders change local stock. Shop 0 or a missing shop uses the
        // configured shop and warehouse. Sale quantities are subtracted and purchase quantities
        // added, so 10 on hand minus 3 sold gives 7. A missing stock row is left alone, but the
        // SKU is still saved.
        Order curOrder = getInstance().current();
        if (!curOrder.isDefaultOrder() && !curOrder.isPurchaseOrder()) {
            return;
        }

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

            if (curOrder.isDefaultOrder()) {
                curStock -= orderItem.getNum();
            } else if (curOrder.isPurchaseOrder()) {
                curStock += orderItem.getNum();
            }

            SkuStock skuStock = SessionHelper.INSTANCE.getSkuStock(sku.getId(), wid);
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
        // Keys and values are numeric strings; a parse failure throws and stops the loop.
        for (Map.Entry<String, String> entry : skuWeights.entrySet()) {
            long skuId = Long.parseLong(entry.getKey());
            String goodsWeight = entry.getValue();

            Product product = SessionHelper.INSTANCE.getProductBySku(skuId);
            if (product == null)
                continue;

            product.setWeight(Double.parseDouble(goodsWeight));
            product.update();
        }
    }

    /**
     * Line total: quantity × packet × (price × rate, rounded to after-discount precision), then
     * rounded to line precision. Two packs of 6 at 10.00 and rate 0.85 give 8.50 × 12 = 102.00. A
     * null rate or a rate of 1 skips the multiplication. Without an item price the first SKU's
     * customer price is used, and with DataManager.getHidePriceInEnable on the price is zero.
     */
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
        if (!DataManager.getInstance().getHidePriceInEnable()) {
            price = orderItem.getPrice() == null
                    ? product.getCustomerPrice(level, clientType, product.getSkus() != null ? product.getSkus().get(0) : null)
                    : BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice());
        }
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

    //清空购物车
    public void clearWithOutNotice(boolean fromOrderSave, boolean clearOrderDetail) {
        // Resets the cart in place. It leaves roaming, optionally clears the stored detail,
        // deletes the current order row, and lets current() create a fresh one, so ec is a new
        // order and the deletions below apply to it. Settings, overrides and header fields are
        // then reset and saved.
        if (MMKVHelper.INSTANCE.getRoamStatus()) {
            Shopcart.getInstance().exitRoam(false);
        }
        if (clearOrderDetail) {
            MMKVHelper.INSTANCE.clearOrderDetail();
        }
        Shopcart.getInstance().clearCurrentOrder();
        Order ec = current();
        // null is read back as zero by getDeductionPrice.
        setDeductionPrice(null);
        OrderSetHelper.INSTANCE.clearAll();
        removeCustomerLinkStaff(ec.getId());
        SessionHelper.INSTANCE.deleteColorGroupItems(ec.getGroupItems());
        SessionHelper.INSTANCE.deleteOrderItems(ec.getItems());
        InventoryHistoryHelper.INSTANCE.deleteInventoryHistory(ec.getId());//删除盘点历史
        ec.setUnPending(true);
        ec.resetItems();
        ec.resetGroupItems();
        if (ec.inEdit() && !fromOrderSave) {
            SessionHelper.INSTANCE.clearDatabaseBytime();
        }
        resetPackageType();
        getGlobalPrice().clear();
        getGlobalPacket().clear();
        getGlobalDiscount().clear();
        setConstantPrice(false);
        getInstance().current().isTransferOrder();
        // Pay-promotion follows the locked user setting; discount-reduction defaults to on except
        // in foreign builds.
        if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_lock")) {
            OrderSetHelper.INSTANCE.setPayPromotion(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_enable"));
        } else {
            OrderSetHelper.INSTANCE.setPayPromotion(false);
        }
        OrderSetHelper.INSTANCE.setDiscountReduction(!AppTypeUtils.isForeign());
        OrderSetHelper.INSTANCE.setIgnorePromotion(false);

        DataManager.getInstance().getConfig().getViewSalePriceEnable();
        // The customer is reset before the type, so the order stores the default client's id; the
        // type comes from config.
        setCustomer(createDefaultClient(), false);
        ec.setType(getDefaultOrderType());
        ec.setDiscount(0D);
        ec.setDiscountType(0);
        ec.setRemark("");
        ec.setShipping_name("");
        ec.setShipping_price(0D);
        ec.setShop_name(DataManager.getInstance().getConfig().getShopName());
        ec.setShop_id(DataManager.getInstance().getConfig().getShopId());
        ec.setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        ec.setSeller_id(null);
        ec.setEdit_id("");
        ec.setEdit_number("");
        ec.setSeller_name("");
        ec.setAdvance_id("");
        ec.setAdvance_number("");
        ec.setFollow(false);
        ec.setSpecialStr("");
        ec.setFlowBelongStaff(getDefaultFlowStaffId(), getDefaultFlowStaffName());
        ec.update();//更新到数据库


        // When automatic rounding is enabled, the zero rule is restored from local settings.
        if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("TOZERO_SWIPE_AUTO_ENABLE")) {
            OrderSetHelper.INSTANCE.setToZeroRule(LocalSettingHelper.INSTANCE.getLocalKeySetting("TOZERO_SWIPE_MODE"), LocalSettingHelper.INSTANCE.getLocalKeySetting("TOZERO_SWIPE_DOT_POSITION"), true);
        }
        SessionHelper.INSTANCE.clearSkuLastPriceDiscount();

        // Runs last, after the new order exists, and purges items and groups that are not in the
        // cart.
        clearOrderItemAndColorOrderItemNotInShopCart();


    }


    //获取当前订单所有单据数据
    public PostGoodsMessage getAllData(boolean calculating, boolean versionForBilling) {
        // Serializes cart items for upload and, when calculating, sums quantity × packet ×
        // discounted unit price. Items are skipped when null or without product or SKU, and,
        // unless versionForBilling is set, when their quantity is zero and their stock is
        // unchanged. The rate is uploaded as 1 minus the rate, so 0.85 gives "0.15".
        SessionHelper.INSTANCE.clearNoColorGroupItemWithOrderItem();
        JSONArray sku_list = new JSONArray();
        boolean ignorePromotionItem = getCurrentOrderSet().getIgnorePromotion();
        BigDecimal total = BigDecimal.ZERO;
        boolean hasDiscount = hasOrderDiscount();
        boolean canShowPromotion = canShowPromotion();
        try {
            System.currentTimeMillis();
            for (OrderItem skuEntry : getShopCartOrderItemListAfterSort()) {
                boolean stockNumberExists = OrderUtils.isStockChange(skuEntry);
                if (skuEntry == null) {
                    continue;
                }
                if (!versionForBilling && skuEntry.getNum() == 0) {
                    //数量为0且库存未变动的商品不上传
                    if (!stockNumberExists) {
                        continue;
                    }
                }
                JSONObject sku = new JSONObject();

                Product product = SessionHelper.INSTANCE.getProduct(skuEntry.getProduct_id());
                Sku sku1 = SessionHelper.INSTANCE.getSku(skuEntry.getSkuId());
                if (product == null || sku1 == null) {
                    continue;
                }
                Double resultPrice;
                if (skuEntry.getPrice() == null) {
                    resultPrice = skuEntry.getOldPrice();
                } else {
                    resultPrice = skuEntry.getPrice();
                }
                Double sale;
                if (skuEntry.getSale() == null) {
                    sale = skuEntry.getOldSale();
                } else {
                    sale = skuEntry.getSale();
                }
                Integer num_per_pack;//箱装数
                if (skuEntry.getNum_per_pack() == null) {
                    num_per_pack = product.getNum_per_pack();
                } else {
                    num_per_pack = skuEntry.getNum_per_pack();
                }

                //原价
                if (sku1.getDefaultPrice() != null) {
                    String orginalPrice = PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(sku1.getDefaultPrice()), PrecisionAndStrategy.getPRICE_GOODS(), false, true);
                    sku.put("original_price", orginalPrice);
                }
                sku.put("sku_id", skuEntry.getSkuId());
                sku.put("unit_number", num_per_pack);
                sku.put("pre_price", resultPrice);

                // The discounted unit price uses the item's own rate, or 1 when that is null, not
                // the old rate: 10.00 × 0.85 = 8.50.
                BigDecimal finalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeMultiply(BigDecimal.valueOf((skuEntry.getSale() == null) ? 1 : skuEntry.getSale()), BigDecimal.valueOf(resultPrice)), PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());

                String priceFinal = PrecisionStrategyHelper.bigDecimalToString(finalPrice, PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT(), false, true);
                sku.put("price", priceFinal);
                double saleValue = sale;
                // A zero rate is reported to the journal but still uploaded.
                if (0 == saleValue) {
                    JournalHelper.INSTANCE.postWtfLog("下单传折扣的时候设置成了0折商品的历史折扣：" + GsonUtils.getInstance().beanToJson(product));
                }

                //上传的是1-sale
                String stockStringValue = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(BigDecimal.ONE, BigDecimalUtils.doubleToBigDecimal(sale, 1)), PrecisionAndStrategy.getDISCOUNT(), false, true);
                sku.put("sale", Util.trimZero(stockStringValue));

                // Inventory orders upload the counted stock number when stock changed, and the
                // shown stock otherwise; other orders upload the quantity.
                double quantity;
                if (stockNumberExists) {
                    quantity = skuEntry.getStockNumber();
                } else {
                    quantity = skuEntry.getStock();
                }
                if (!current().isInventoryOrder()) {
                    quantity = skuEntry.getNum();
                }

                sku.put("quantity", quantity);
                // A flag is 1 when an old value exists and differs; promotion items also flag
                // price_change when their price differs from the product promotion price.
                sku.put("sale_change", (skuEntry.getOldSale() != null) && !skuEntry.getOldSale().equals(sale) ? 1 : 0);
                if (skuEntry.isPromotion() && (product.getPromotionPrice() != null && !BigDecimalUtils.equals(BigDecimal.valueOf(resultPrice), BigDecimal.valueOf(product.getPromotionPrice())))) {
                    sku.put("price_change", 1);
                } else {
                    sku.put("price_change", (skuEntry.getOldPrice() != null) && !skuEntry.getOldPrice().equals(resultPrice) ? 1 : 0);
                }

                Attributes attribute = SessionHelper.INSTANCE.getAttributeById(skuEntry.getAttribute_id());
                sku.put("sku_mark_code", attribute == null || attribute.getCode() == null ? "" : attribute.getCode());
                sku.put("sku_mark", attribute == null || attribute.getName() == null ? "" : attribute.getName());
                sku.put("remark", skuEntry.getRemark() == null ? "" : skuEntry.getRemark());
                sku.put("weight", product.getWeight());
                // JSONArray keeps a reference, so the promotion fields put after this call still
                // appear in the output.
                sku_list.put(sku);

                if (canShowPromotion) {
                    sku.put("is_promotion", skuEntry.getIs_promotion());
                    if (skuEntry.isPromotion()) {
                        if (ignorePromotionItem && skuEntry.isPriceChanged()) {
                            sku.put("ignore_price_5", 1);
                        } else {
                            sku.put("ignore_price_5", 0);
                        }
                    }
                }

                //是否参加单据优惠
                if (hasDiscount &&
                        (
                                (skuEntry.isPromotion() && !getCurrentOrderSet().getPayPromotion())
                                        ||
                                        (!skuEntry.isPromotion() && skuEntry.hasSale() && !getCurrentOrderSet().getDiscountReduction())
                        )
                ) {
                    // With an order percentage discount, a line is excluded (0) when it is a
                    // promotion line and pay-promotion is off, or a non-promotion line with its
                    // own rate and discount-reduction is off; all other lines take part (1).
                    sku.put("participation_price_reduction", 0);
                } else {
                    sku.put("participation_price_reduction", 1);
                }
                if (calculating) {
                    // The total is rounded after each line.
                    total = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeAdd(total, BigDecimalUtils.safeMultiply(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(skuEntry.getNum()), BigDecimalUtils.intToBigDecimal(num_per_pack)), finalPrice)), PrecisionAndStrategy.getPRICE_SKU_SUB());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BigDecimal scaleValue = PrecisionStrategyHelper.bigDecimalToBigDecimal(total, PrecisionAndStrategy.getPRICE_SKU_SUB());
        return new PostGoodsMessage(sku_list.toString(), scaleValue);
    }

    public String getDiscountTitle(Tuple2<BigDecimal, BigDecimal> disRange) {
        return foreignDiscount(toDecimalDiscountNumStr(disRange._1) + "~" + toDecimalDiscountNumStr(disRange._2));
    }

    /**
     * The parameter names do not match their use: taxRate is the cart total, taxInclusive the
     * discount, and orderTaxType the discount type, as the other overload passes them. Without
     * tax, or outside foreign builds, the result is the no-tax total with shipping. Otherwise
     * freight is taxed only when the company taxes freight and is added untaxed when not, and
     * getTaxTotal is added: 900 + 10 shipping + 117 tax gives 1027.00.
     */
    public BigDecimal getTotalPriceBy(Order ec, BigDecimal taxRate, Double taxInclusive, int orderTaxType, Double shipping_price) {
        BigDecimal totalPrice;
        if (!AppTypeUtils.isForeign() || !Shopcart.getInstance().getOrderTaxEnable()) {
            totalPrice = getTotalPriceNoTax(ec, taxRate, taxInclusive, orderTaxType, shipping_price);
        } else {
            totalPrice = getTotalPriceNoTax(ec, taxRate, taxInclusive, orderTaxType, DataManager.getInstance().getCompanyInfo().isVatWithFreight() ? shipping_price : 0);
            totalPrice = DataManager.getInstance().getCompanyInfo().isVatWithFreight() ? totalPrice : totalPrice.add(BigDecimal.valueOf(shipping_price));
            totalPrice = totalPrice.add(getTaxTotal());
        }
        return totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @UiThread
    public void setCustomer(Customer customer, boolean refreshPrice, boolean resetConstantPrice) {
        // Replaces the cached customer and links its staff before the id is saved, so the link
        // uses the new customer. It also clears any advance link, saves order and customer, and
        // calls onCustomerChange only when refreshPrice is set.
        this.customer = customer;
        if (resetConstantPrice) {
            setConstantPrice(false);
        }
        Order ec = current();
        setCustomerLinkStaff(ec.getId(), refreshPrice);

        ec.setAdvance_id("");
        ec.setAdvance_number("");

        ec.setCustomer_id(customer.getId());
        ec.update();
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
        if (null != listener && refreshPrice) {
            listener.onCustomerChange();
        }
    }

    @UiThread
    public void setGlobalPackage(Product product, Integer pkg, boolean isGlobalGroupOperation) {
        // isGlobalGroupOperation decides both whether createOrderItem reuses this packet for new
        // items and which listener event fires.
        if (isGlobalGroupOperation) {
            getGlobalPacket().put(product.getId(), pkg);
        }
        List<ColorGroupItem> colorGroupItems = SessionHelper.INSTANCE.queryColorGroupItem(product);
        for (ColorGroupItem colorGroupItem : colorGroupItems) {
            setPacket(colorGroupItem, pkg, 0, false);
        }
        current().resetItems();
        if (null == listener) return;
        if (isGlobalGroupOperation) {
            listener.onGlobalPackageChange(product.getId());
        } else {
            listener.onCountChange(product.getId(), -1);
        }
    }

    public void setSeller(Staff seller, boolean needRefresh) {
        Order ec = current();
        // A null seller clears both the id and the name.
        if (null == seller) {
            ec.setSeller_id(null);
            ec.setSeller_name("");
        } else {
            ec.setSeller_id(seller.getId());
            ec.setSeller_name(seller.getName());
        }
        ec.update();
        if (null != listener && needRefresh) {
            listener.onSellerChange();
        }

    }


    public BigDecimal getGlobalDiscount(Product product) {
        // A null product gives zero, while a product with no override gives null, which
        // createOrderItem reads as no override.
        if (null == product) {
            return BigDecimal.ZERO;
        }
        return getGlobalDiscount().get(product.getId());
    }


    public Integer getGlobalPacket(Product product) {
        // A null product gives 0; a product without an override gives null.
        if (null == product) {
            return 0;
        }
        return getGlobalPacket().get(product.getId());
    }

    public BigDecimal getGlobalPrice(Product product) {
        // Same pattern: zero for a null product, null for no override.
        if (null == product) {
            return BigDecimal.ZERO;
        }
        return getGlobalPrice().get(product.getId());
    }


    public void setRemark(OrderItem item, String remark, int position, boolean havaRemark) {
        if (item == null) return;
        item.setRemark(remark);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(item);
        current().resetItems();
        if (null != listener && havaRemark) {
            listener.onRemarkChange(item.getProduct_id(), -1);
        }
    }

    /**
     * Same as clear() but lets the caller keep the stored order detail.
     */
    public void clear(boolean clearOrderDetail) {
        if (listener != null) {
            listener.onBeforeCartClear(current());
        }
        clearWithOutNotice(false, clearOrderDetail);
        if (listener != null) {
            listener.onCartClear();
        }
    }

    public List<ColorGroupItem> createGroupListByOrderDetails(OrderDetail orderDetail, boolean isHistoryOrEditOrder, boolean lockFresh) {
        // Rebuilds groups and items from the detail lines in two passes. The first makes one group
        // per color, product and attribute code (or name), so color 5, product 120 and code A1
        // give "5_120_A1". The second gives every SKU of each group an item, taken from the
        // matching line or made with zero quantity at the customer price.
        List<ColorGroupItem> list = new ArrayList<>(0);
        if (orderDetail == null) {
            return list;
        }
        long currTimeMillis = System.currentTimeMillis();
        List<SkuInfo> skuInfos = orderDetail.getSkuInfo();
        if (skuInfos == null || skuInfos.size() <= 0) {
            return list;
        }
        int size = skuInfos.size();
        ArrayMap<String, Integer> idx = new ArrayMap<>();//排序用
        for (int i = 0; i < size; i++) {
            SkuInfo skuInfo = skuInfos.get(i);
            //键：颜色id_商品id_属性code（无code时用属性名）
            String key = String.valueOf(skuInfo.getColor_id()) + "_" + String.valueOf(skuInfo.getGoodsId()) + "_";
            if (!TextUtils.isEmpty(skuInfo.getSku_mark_code())) {
                key = key + skuInfo.getSku_mark_code();
            } else if (!TextUtils.isEmpty(skuInfo.getSku_mark())) {
                key = key + skuInfo.getSku_mark();
            }
            if (!idx.containsKey(key)) {
                idx.put(key, list.size());
                Long attributeId = null;
                if (skuInfo.getSku_mark_code() != null && !TextUtils.isEmpty(skuInfo.getSku_mark_code())) {
                    Attributes attribute = SessionHelper.INSTANCE.getAttribute(skuInfo.getSku_mark_code());
                    attributeId = attribute != null ? attribute.getId() : null;
                } else if (skuInfo.getSku_mark() != null && !TextUtils.isEmpty(skuInfo.getSku_mark())) {
                    Attributes attribute = SessionHelper.INSTANCE.getAttributeByName(skuInfo.getSku_mark());
                    attributeId = attribute != null ? attribute.getId() : null;
                }

                String skuColorName = skuInfo.getColor_name_not_size();

                if (skuColorName == null || skuColorName.equals("")) {
                    skuColorName = skuInfo.getColor_name();
                }
                // Cart sort 0 makes the group times count down from now, and any other value makes
                // them count up.
                boolean descending = orderDetail.getShoppingCartSort() == 0;
                ColorGroupItem colorGroupItem = ColorGroupItem.createColorGroupItem(
                        skuInfo.getGoodsId(),
                        skuInfo.getPic_url(),
                        skuInfo.getColor_id(),
                        skuColorName,
                        current().getId(),
                        skuInfo.getNum_per_pack(),
                        skuInfo.getPre_price(),
                        BigDecimalUtils.safeSubtract(BigDecimal.ONE, skuInfo.getSale()),
                        skuInfo.getRemark(),
                        attributeId,
                        idx.size(),
                        !descending ? (currTimeMillis + list.size()) : (currTimeMillis - list.size()));
                colorGroupItem.setIs_promotion(Util.NullCheck(skuInfo.getIs_promotion(), 0));
                SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
                list.add(colorGroupItem);
            }
        }

        //创建OrderItem
        for (ColorGroupItem colorGroupItem : list) {
            colorGroupItem.resetSkuList();
            List<Sku> skuList = colorGroupItem.getSkuList();
            int skuListCount = skuList.size();
            for (int j = 0; j < skuListCount; j++) {
                Sku sku = skuList.get(j);
                boolean isExist = false;
                SkuInfo corSkuInfo = null;
                for (int k = 0; k < size; k++) {
                    String attributeName, attributeNameByCode;
                    if (colorGroupItem.getAttributes() == null) {
                        attributeNameByCode = "";
                    } else {
                        attributeNameByCode = colorGroupItem.getAttributes().getCode();
                    }
                    if (colorGroupItem.getAttributes() == null) {
                        attributeName = "";
                    } else {
                        attributeName = colorGroupItem.getAttributes().getName();
                    }
                    SkuInfo skuInfo = skuInfos.get(k);
                    String skuInfoCode = skuInfo.getSku_mark_code();
                    String skuInfoName = skuInfo.getSku_mark();
                    // A line matches when the SKU ids agree and either group and line carry no
                    // attribute, or the line's code equals the group's attribute code, or, without
                    // a code, the line's name equals the group's attribute name.
                    if (sku.getId().equals(skuInfo.getSkuId()) &&
                            (TextUtils.isEmpty(attributeNameByCode) && TextUtils.isEmpty(skuInfoCode) && TextUtils.isEmpty(skuInfoName) || (//都为空
                                    (!TextUtils.isEmpty(skuInfoCode)) //属性code不为空则按code匹配
                                            ? attributeNameByCode.equals(skuInfoCode)
                                            : !TextUtils.isEmpty(skuInfoName) && attributeName.equals(skuInfoName)
                            ))) {
                        isExist = true;
                        corSkuInfo = skuInfo;
                        break;
                    }
                }
                Product product = SessionHelper.INSTANCE.getProduct(sku.getGoods_id());
                Customer customer = orderDetail.getCustomer();
                OrderItem orderItem;
                if (!isExist) {
                    orderItem = OrderItem.createOrderItem(null, current().getId(),//用于Order id
                            sku.getId(), sku.getColor_id(),
                            BigDecimal.ZERO,
                            BigDecimalUtils.intToBigDecimal(colorGroupItem.getNum_per_pack()),//箱规
                            product.getCustomerPrice(customer.getVip(), customer.getType(), sku, true, customer),
                            product.getCustomerPrice(customer.getVip(), customer.getType(), sku, true, customer),
                            BigDecimalUtils.doubleToBigDecimal(sku.getSale()),
                            BigDecimalUtils.doubleToBigDecimal(sku.getSale()),
                            sku.getGoods_id(),//Product id
                            "",
                            colorGroupItem.getAttribute_id()
                    );
                    orderItem.setIs_promotion(colorGroupItem.getIs_promotion());
                    orderItem.setSize(sku.getSize_name());
                    orderItem.setGroupId(colorGroupItem.getId());
                } else {
                    // History or edit mode takes ship data or the unshipped remainder; a pre-sale
                    // detail uses the ship data quantity.
                    BigDecimal itemQuantity = getQuantity(isHistoryOrEditOrder, orderDetail.isPreSaleOrder(), corSkuInfo);
                    BigDecimal itemNumPerPack = getNumPerPack(isHistoryOrEditOrder, corSkuInfo);
                    BigDecimal safeSale = BigDecimalUtils.safeSubtract(BigDecimal.ONE, corSkuInfo.getSale());
                    orderItem = OrderItem.createOrderItem(
                            null,
                            current().getId(),//用于Order id
                            corSkuInfo.getSkuId(),
                            corSkuInfo.getColor_id(),
                            itemQuantity,
                            itemNumPerPack,
                            corSkuInfo.getPre_price(),
                            corSkuInfo.getPrice(),
                            safeSale,
                            safeSale,
                            corSkuInfo.getGoodsId(),//Product id
                            corSkuInfo.getRemark(),
                            colorGroupItem.getAttribute_id()
                    );
                    orderItem.setIs_promotion(Util.NullCheck(corSkuInfo.getIs_promotion(), 0));
                    orderItem.setSize(corSkuInfo.getSize_name());
                    orderItem.setGroupId(colorGroupItem.getId());
                    // The old quantity and packet are recorded so that getLinkStock counts only
                    // the change while editing.
                    orderItem.setOldNum(orderItem.getNum());
                    orderItem.setOldPacket(orderItem.getNum_per_pack());
                    // Items are locked from price refresh for history or edit orders with
                    // lockFresh, and always for expense orders.
                    if ((isHistoryOrEditOrder && lockFresh) || current().isExpenseOrder()) {
                        orderItem.setFreshEnable(false);
                    }
                }
                SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
            }
        }
        return list;
    }

    public void setPacket(ColorGroupItem colorGroupItem, int pkg, int position, boolean refresh) {
        // Each item is reloaded by id before its packet is set, so the stored row is what gets
        // updated.
        if (colorGroupItem == null) return;
        colorGroupItem.setNum_per_pack(pkg);
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
        int orderItemListSize = colorGroupItem.getOrderItemList().size();
        List<OrderItem> orderItemsList = new ArrayList<>();
        for (int i = 0; i < orderItemListSize; i++) {
            OrderItem colorGroupOrderItem = colorGroupItem.getOrderItemList().get(i);
            if (colorGroupOrderItem == null) {
                continue;
            }
            OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(colorGroupOrderItem.getId());
            orderItem.setNum_per_pack(pkg);
            orderItemsList.add(orderItem);
        }
        SessionHelper.INSTANCE.updateOrderItems(orderItemsList);
        current().resetItems();
        if (null != listener && refresh) {
            listener.onCustomPackageChange(colorGroupItem.getProduct_id());
        }
    }

    /**
     * fromMain sets the promotion flag on every item, and notify decides whether the listener
     * hears about it.
     */
    public void setPrice(Product product, ColorGroupItem orderColorGroup, BigDecimal price, int position, boolean notify, boolean fromMain) {
        if (orderColorGroup == null) {
            return;
        }
        orderColorGroup.setPrice(BigDecimalUtils.bigDecimalToDouble(price));
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(orderColorGroup);
        for (int i = 0, size = orderColorGroup.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = orderColorGroup.getOrderItemList().get(i);
            if (orderItem != null) {
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(price));
                orderItem.setIs_promotion(fromMain ? 1 : 0);
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(orderColorGroup.getOrderItemList());
        current().resetItems();
        if (listener != null && notify) {
            listener.onCustomPriceChange(product.getId());
        }
    }

    /**
     * Group and item remarks are set together; position is passed on to the listener.
     */
    public void setRemark(ColorGroupItem orderColorGroup, String remark, int position, boolean fromMain) {
        if (orderColorGroup == null) {
            return;
        }
        orderColorGroup.setRemark(remark);
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(orderColorGroup);
        for (int i = 0, size = orderColorGroup.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = orderColorGroup.getOrderItemList().get(i);
            if (orderItem != null) {
                orderItem.setRemark(remark);
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(orderColorGroup.getOrderItemList());
        current().resetItems();
        if (listener != null && fromMain) {
            listener.onRemarkChange(orderColorGroup.getProduct_id(), position);
        }
    }

    /**
     * Saves the rate on one item and refreshes the order's items before the optional notification.
     */
    public void setDiscount(OrderItem orderItem, BigDecimal sale, int position, boolean fromMain) {
        orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(sale));
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
        current().resetItems();
        if (listener != null && fromMain) {
            listener.onCustomDiscountChange(orderItem.getProduct_id());
        }
    }

    /**
     * Returns an empty string, not the percent text, when there are no items or the minimum rate
     * is 1; otherwise it works like the product version.
     */
    public String getDiscountRange(ColorGroupItem orderColorGroup) {
        if (orderColorGroup == null) {
            return "";
        }
        // Items without their own rate fall back to the group's discount.
        BigDecimal defaultDiscount = BigDecimalUtils.doubleToBigDecimal(orderColorGroup.getDiscount());
        BigDecimal min = null, max = null;
        for (OrderItem oi : orderColorGroup.getOrderItemList()) {
            BigDecimal itemDiscount = oi.getSale() == null ? defaultDiscount : BigDecimalUtils.doubleToBigDecimal(oi.getSale());
            if (min == null) {
                min = max = itemDiscount;
            }
            if (BigDecimalUtils.lessThan(itemDiscount, min)) {
                min = itemDiscount;
            }
            if (BigDecimalUtils.moreThan(itemDiscount, max)) {
                max = itemDiscount;
            }
        }
        if (min == null || BigDecimalUtils.equals(min, BigDecimal.ONE)) {
            return "";
        }
        return min.equals(max) ? foreignDiscount(String.format("%s", toDecimalDiscountNumStr(min))) :
                foreignDiscount(String.format("%s~%s", toDecimalDiscountNumStr(min), toDecimalDiscountNumStr(max)));
    }

    public void setDiscount(ColorGroupItem orderColorGroup, BigDecimal discount, int position, boolean fromMain) {
        if (orderColorGroup == null) {
            return;
        }
        orderColorGroup.setDiscount(BigDecimalUtils.bigDecimalToDouble(discount));
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(orderColorGroup);
        for (int i = 0, size = orderColorGroup.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = orderColorGroup.getOrderItemList().get(i);
            if (orderItem != null) {
                orderItem.setSale(BigDecimalUtils.bigDecimalToDouble(discount));
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(orderColorGroup.getOrderItemList());
        current().resetItems();
        if (listener != null && fromMain) {
            listener.onCustomDiscountChange(orderColorGroup.getProduct_id());
        }
    }

    /**
     * A null group gives the literal "0.00". Items without a price use the customer price of the
     * product's first SKU.
     */
    public String getPriceRange(ColorGroupItem orderColorGroup, Product product) {
        if (orderColorGroup == null) {
            return "0.00";
        }

        int vip = customer().getVip(), type = customer().getType();
        List<Sku> skus = product.getSkus();
        Sku firstSku = skus != null && product.getSkus().size() > 0 ? product.getSkus().get(0) : null;
        BigDecimal defaultPrice = product.getCustomerPrice(vip, type, firstSku);
        BigDecimal min = null, max = null;
        for (OrderItem oi : orderColorGroup.getOrderItemList()) {
            BigDecimal itemPrice = oi.getPrice() == null ? defaultPrice : BigDecimalUtils.doubleToBigDecimal(oi.getPrice());
            if (min == null) {
                min = max = itemPrice;
            }
            if (BigDecimalUtils.lessThan(itemPrice, min)) {
                min = itemPrice;
            }
            if (BigDecimalUtils.moreThan(itemPrice, max)) {
                max = itemPrice;
            }
        }
        if (min == null) {
            return PrecisionStrategyHelper.bigDecimalToString(defaultPrice, PrecisionAndStrategy.getPRICE_GOODS(), true);
        }
        return min.equals(max) ? PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true) :
                String.format("%s~%s",
                        PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true),
                        PrecisionStrategyHelper.bigDecimalToString(max, PrecisionAndStrategy.getPRICE_GOODS(), true));
    }

    /**
     * Moves a group's quantities to the group for another attribute and returns any group it
     * created or picked. From no attribute, it merges into an existing target group or into a new
     * one. To no attribute, it merges into the first no-attribute group. Between attributes, it
     * merges into an existing target, otherwise relabels in place under priceChange or
     * initialChange, or creates a group and merges into it.
     */
    public ColorGroupItem setAttribute(ColorGroupItem orderColorGroup, Attributes attribute, boolean priceChange, boolean initialChange, boolean fromMain, boolean addToCart) {
        if (orderColorGroup == null) {
            return null;
        }
        ColorGroupItem ret = null;
        if (orderColorGroup.getAttribute_id() == null) {
            ColorGroupItem targetGroup = getAttributeColorGroup(orderColorGroup, attribute);
            if (targetGroup != null) {
                mergeGroupItem(orderColorGroup, targetGroup, priceChange, addToCart);
            } else if (attribute != null) {
                ret = createAttributeGroup(orderColorGroup, attribute);
                mergeGroupItem(orderColorGroup, ret, priceChange, addToCart);
            }
        } else if (attribute == null) {
            List<ColorGroupItem> noAttributeGroups = SessionHelper.INSTANCE.getNoAttributeGroup(orderColorGroup);
            if (noAttributeGroups.size() > 0) {
                mergeGroupItem(orderColorGroup, noAttributeGroups.get(0), priceChange, true);
            }
        } else {
            if (!orderColorGroup.getAttribute_id().equals(attribute.getId())) {
                ColorGroupItem targetGroup = getAttributeColorGroup(orderColorGroup, attribute);
                if (targetGroup != null) {
                    mergeGroupItem(orderColorGroup, targetGroup, priceChange || initialChange, true);
                } else {
                    if (priceChange) {
                        changeGroupAttribute(orderColorGroup, attribute);
                    } else {
                        if (initialChange) {
                            changeGroupAttribute(orderColorGroup, attribute);
                        } else {
                            ret = createAttributeGroup(orderColorGroup, attribute);
                            mergeGroupItem(orderColorGroup, ret, false, true);
                        }
                    }
                }
            } else {
                // The same attribute without priceChange only returns the first no-attribute group
                // and changes nothing.
                if (!priceChange) {
                    List<ColorGroupItem> noAttributeGroups = SessionHelper.INSTANCE.getNoAttributeGroup(orderColorGroup);
                    if (!noAttributeGroups.isEmpty()) {
                        ret = noAttributeGroups.get(0);
                    }
                }
            }
        }

        current().resetItems();
        if (listener != null && fromMain) {
            listener.onAttributeChange(orderColorGroup.getProduct_id());
        }
        return ret;
    }

}
