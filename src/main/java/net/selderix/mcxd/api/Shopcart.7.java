package net.selderix.mcxd.api;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.price.DiscountOption;
import net.selderix.mcxd.bean.price.PriceOption;
import net.selderix.mcxd.bean.price.PriceType;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.ColorGroupItemDao;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.DaoSession;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;
import net.selderix.mcxd.ui.module.split.SplitDataChangeListener;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;

/**
 * Holds the current order, customer and listener. Changes are written through SessionHelper, and
 * most of them notify the listener only when it is set and sync is true.
 */
public final class Shopcart {
    private List<Pay> pays;
    private boolean     constantPrice;
    private BigDecimal  deductionPrice;
    private Order       order;
    private Customer    customer;
    private ShopcartListener listener;
    private SplitDataChangeListener splitDataChangeListener;
    private List<Long> currentProductDeletedSkuIds;

    /**
     * The current order's type and inventory flag are read once; option orders build entries
     * without items. Building the list is synchronized on this cart.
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
        // Color groups are deleted by order id, then the order's items, then the order itself. The
        // bulk delete does not detach color group entities already loaded in the session.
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

    public void removeInventoryCategoryList() {
        // Clearing special str drops every stored key, including the category lists and the
        // goods.intersection flag.
        if (null != order) {
            order.setSpecialStr("");
            SessionHelper.INSTANCE.insertOrder(order);
        }
    }

    public void resetCustomer(Customer c) {
        this.customer = c;
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
        if (listener != null) {
            listener.resetCustomer();
        }
    }

    public void resetCustomerAddress(CustomerAddress address) {
        // A null address leaves the customer unchanged; the address id is stored as a string.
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

    public void resetGroupAttributeByChild(ColorGroupItem item) {
        // The group keeps an attribute only when all its rows share one, taken from the first row;
        // otherwise it is cleared.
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
        // The global package value is reset only when the package type is 0.
        if (MMKVHelper.INSTANCE.getPackageType() == 0) {
            MMKVHelper.INSTANCE.setGlobalPackage(-1);
        }
    }

    /**
     * Loads a roamed product set into the temporary database and rebuilds the cart from it. A null
     * sku list returns before anything is cleared; otherwise the cart is first emptied without
     * notice.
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
        // Only the list is copied. The Product objects are shared, so resetting dtime also changes
        // the caller's products, and createGroupListByRoamDetails receives those same objects.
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
        // Runs after products and skus are in the temporary database; the order type and update
        // come after it.
        createGroupListByRoamDetails(products, skuInfos);
        current().setType(2);
        current().update();
        // The roam listener fires only when sync is true; the stored roam state changes either
        // way.
        if (listener != null && sync) {
            listener.onRoam();
        }
    }

    public boolean roamHidePrice() {
        boolean b = MMKVHelper.INSTANCE.getRoamStatus() && DataManager.getInstance().getHidePriceInEnable();
        return b;
    }

    public void selectPromotion() {
        if (listener != null) {
            listener.onSelectPromotion();
        }
    }

    /**
     * Changes an item's attribute. With remove false, the item is merged into a row that already
     * has the target attribute or one created for it, or into the unattributed row when the
     * attribute is cleared. With remove true, the item's own attribute is changed in place and the
     * group attribute is recomputed afterwards. A null item does nothing.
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
                    // Only this merge passes remove_center through; the other merges always pass
                    // true.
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
                    // Iterates backwards so that removing an entry does not shift the ones not yet
                    // visited.
                    for (int i = orderItemList.size() - 1; i >= 0; i--) {
                        if (orderItemList.get(i).getAttribute_id() != null) {
                            orderItemList.remove(i);
                        }
                    }
                    // The first remaining unattributed row is the merge target; with none, the
                    // item is left as it is.
                    if (orderItemList.size() > 0) {
                        mergeOrderItem(item, orderItemList.get(0), false, true);
                    }
                } else {
                    changeOrderItemAttribute(item, null);
                }
            } else {
                // Choosing the same attribute again changes no row, but items are still reset and
                // the listener is still notified.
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
        // The list is created once and reused. It is cleared first, so null empties it, and the
        // caller's list is copied rather than kept.
        if (currentProductDeletedSkuIds == null) {
            currentProductDeletedSkuIds = new ArrayList<>();
        }

        currentProductDeletedSkuIds.clear();
        if (productIds != null) {
            currentProductDeletedSkuIds.addAll(productIds);
        }
    }

    public void setCustomer(Customer c, boolean sync) {
        setCustomer(c, sync, false);
    }

    /**
     * 设置客户，切换类型 ，并且刷新显示
     */
    public void setCustomerAndUpdateType(Customer c, boolean sync, boolean client2member, int type) {
        this.setType(type, sync);
        this.setCustomer(c, sync, client2member);
    }

    /**
     * 设置客户关联的默认业务员
     */
    public void setCustomerLinkStaff(Long customerId, boolean notify) {
        // Returns without change when the customer has no staff or plugin 152 is off. Otherwise
        // the link is stored as "customerId;staffId", e.g. "12;7", and the seller is set only if
        // that staff is in the staff list.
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
        // A null discount is ignored.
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
        // Firm discounts put one sale value on every row; otherwise each row takes its sku's sale
        // for the chosen tier. Rows with no sku, and discount types outside the listed cases, keep
        // their sale.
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
        // Only firm discounts are remembered per product id. Each group is updated with sync
        // false, so a single global notification is sent at the end.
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
        // Only custom prices are remembered per product id; groups update with sync false and one
        // global notification follows.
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
     * Special str holds a JSON object of string values, e.g. {"goods.intersection":"1"}. Other
     * keys are kept, and an empty string starts a new map.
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

    public void setInventoyCategoryIdList(String key, Long categoryId, Collection<Long> categoryIdList) {
        String title = current().getSpecialStr();
        HashMap<String, String> types;
        if (TextUtils.isEmpty(title)) {
            types = new HashMap<>();
        } else {
            types = JsonUtils.getGson().fromJson(title, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        // The id list is stored as a JSON string inside the map, so [3,5] under key k becomes
        // {"k":"[3,5]"}.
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
        this.order = order;
        this.customer = c;
        onLoad();
    }

    /**
     * @param orderId 订单id
     */
    public void setOrderBackup(long orderId) {
        Order order = SessionHelper.INSTANCE.getOrder(orderId);
        // An unknown order id is ignored.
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
        // Item must be non-null; is_promotion follows remove_center.
        item.setPrice(BigDecimalUtils.bigDecimalToDouble(bigDecimal));
        item.setIs_promotion(remove_center ? 1 : 0);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(item);
        current().resetItems();
        if (listener != null && sync) {
            L.e("刷新价格" + product.getItem_ref());
            listener.onCustomPriceChange(product.getId());
        }
    }

    public void setPriceByOrderDetail(OrderDetail orderDetail) {
        for (SkuInfo skuInfo : orderDetail.getSkuInfo()) {
            // 销售单的单品 只要被覆盖或累加进  订单的同一个单品的 行 都会被覆盖价格 ，属性商品不变
            List<OrderItem> orderItems = SessionHelper.INSTANCE.getOrderItems(skuInfo.getSkuId(), Shopcart.getInstance().current().getId());
            if (orderItems.isEmpty()) {
                continue;
            }
            for (OrderItem item : orderItems) {
                // The row's effective unit price is price times sale; a row is rewritten only when
                // that product differs from the sold price in the detail.
                BigDecimal itemPrice = BigDecimalUtils.safeMultiply(BigDecimal.valueOf(item.getPrice()), BigDecimal.valueOf(item.getSale()));
                BigDecimal sale      = skuInfo.getPrice();
                // Only rows without an attribute for this exact sku are overwritten; attribute
                // rows keep their price.
                if (item.getAttribute_id() == null && item.getSkuId() == skuInfo.getSkuId() && !BigDecimalUtils.equals(itemPrice, sale)) {
                    // Sale is stored as one minus the detail's sale, and price takes the
                    // pre-discount price. For example, pre_price 100 with sale 0.2 gives price
                    // 100, sale 0.8, effective 80.
                    item.setSale(BigDecimalUtils.safeSubtract(BigDecimal.ONE, skuInfo.getSale()).doubleValue());
                    item.setPrice(skuInfo.getPre_price().doubleValue());
                }
            }
            SessionHelper.INSTANCE.updateOrderItems(orderItems);
        }
        // A single price notification is sent once every sku in the detail has been processed.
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
        if (colorGroupItem == null) {
            return;
        }
        // The group is saved before its rows are updated.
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
        // Every row of the sku, attribute rows included, gets its saved old price back and the old
        // price is cleared. Items are not reset and no listener is notified.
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
        OrderSetHelper.INSTANCE.setUsePoint(point);
        if (listener != null) {
            listener.onMemberPointChange();
        }
    }

    public void setTransMode(int transModeViewType) {
        // Only transfer orders are affected. The net mode is mapped to a local one first; mode 4
        // turns the purchase price on unless cost prices are hidden, in which case purchase is off
        // and the price choice falls back to 0.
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
                // Other modes always turn purchase off, and keep the chosen mode only when ABCD
                // prices are shown, otherwise 0.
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

}
