package net.selderix.mcxd.api;
import android.text.TextUtils;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PostGoodsMessage;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Shopcart {
    private ShopcartListener listener;
    private Customer customer;

    //清空购物车
    public void clearWithOutNotice(boolean fromOrderSave, boolean clearOrderDetail) {
        if (MMKVHelper.INSTANCE.getRoamStatus()) {
            Shopcart.getInstance().exitRoam(false);
        }
        if (clearOrderDetail) {
            MMKVHelper.INSTANCE.clearOrderDetail();
        }
        Shopcart.getInstance().clearCurrentOrder();
        Order ec = current();
        setDeductionPrice(null);
        OrderSetHelper.INSTANCE.clearAll();
        // The order's id, items and group items are used here before the resets below empty them.
        removeCustomerLinkStaff(ec.getId());
        SessionHelper.INSTANCE.deleteColorGroupItems(ec.getGroupItems());
        SessionHelper.INSTANCE.deleteOrderItems(ec.getItems());
        InventoryHistoryHelper.INSTANCE.deleteInventoryHistory(ec.getId());//删除盘点历史
        ec.setUnPending(true);
        ec.resetItems();
        ec.resetGroupItems();
        // The time-based database cleanup for an order in edit is skipped when clearing follows an
        // order save.
        if (ec.inEdit() && !fromOrderSave) {
            SessionHelper.INSTANCE.clearDatabaseBytime();
        }
        resetPackageType();
        getGlobalPrice().clear();
        getGlobalPacket().clear();
        getGlobalDiscount().clear();
        setConstantPrice(false);
        getInstance().current().isTransferOrder();
        // When the sharing lock is on, promotion sharing follows the enable setting; otherwise it
        // is off.
        if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_lock")) {
            OrderSetHelper.INSTANCE.setPayPromotion(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("promotion_share_discount_enable"));
        } else {
            OrderSetHelper.INSTANCE.setPayPromotion(false);
        }
        // Discount reduction starts on for domestic builds and off for foreign ones.
        OrderSetHelper.INSTANCE.setDiscountReduction(!AppTypeUtils.isForeign());
        OrderSetHelper.INSTANCE.setIgnorePromotion(false);

        DataManager.getInstance().getConfig().getViewSalePriceEnable();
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
        // All the field resets above are written to the database in this one update.
        ec.update();//更新到数据库


        // The automatic rounding rule is re-applied from local settings so that each new cart
        // starts with it.
        if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("TOZERO_SWIPE_AUTO_ENABLE")) {
            OrderSetHelper.INSTANCE.setToZeroRule(LocalSettingHelper.INSTANCE.getLocalKeySetting("TOZERO_SWIPE_MODE"), LocalSettingHelper.INSTANCE.getLocalKeySetting("TOZERO_SWIPE_DOT_POSITION"), true);
        }
        SessionHelper.INSTANCE.clearSkuLastPriceDiscount();

        clearOrderItemAndColorOrderItemNotInShopCart();


    }


    //获取当前订单所有单据数据
    public PostGoodsMessage getAllData(boolean calculating, boolean versionForBilling) {
        // Color groups left without order items are removed before the items are read.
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
                // Outside billing, items with quantity 0 are sent only when their stock changed.
                if (!versionForBilling && skuEntry.getNum() == 0) {
                    //数量为0且库存未变动的商品不上传
                    if (!stockNumberExists) {
                        continue;
                    }
                }
                JSONObject sku = new JSONObject();

                Product product = SessionHelper.INSTANCE.getProduct(skuEntry.getProduct_id());
                Sku sku1 = SessionHelper.INSTANCE.getSku(skuEntry.getSkuId());
                // Items whose product or SKU can no longer be found are left out of the upload and
                // the total.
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

                // The final unit price is the sale factor times the price, with a null sale
                // counting as 1. For example, 100 at 0.8 gives 80, then rounded to after-discount
                // precision.
                BigDecimal finalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeMultiply(BigDecimal.valueOf((skuEntry.getSale() == null) ? 1 : skuEntry.getSale()), BigDecimal.valueOf(resultPrice)), PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());

                String priceFinal = PrecisionStrategyHelper.bigDecimalToString(finalPrice, PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT(), false, true);
                sku.put("price", priceFinal);
                // Unboxing here requires either the sale or the old sale to be set.
                double saleValue = sale;
                if (0 == saleValue) {
                    JournalHelper.INSTANCE.postWtfLog("下单传折扣的时候设置成了0折商品的历史折扣：" + GsonUtils.getInstance().beanToJson(product));
                }

                //上传的是1-sale
                String stockStringValue = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(BigDecimal.ONE, BigDecimalUtils.doubleToBigDecimal(sale, 1)), PrecisionAndStrategy.getDISCOUNT(), false, true);
                sku.put("sale", Util.trimZero(stockStringValue));

                // Inventory orders send the counted stock when it changed, else the book stock.
                // Every other order type sends the item quantity.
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
                // The sale is flagged as changed only when an old sale exists and differs.
                sku.put("sale_change", (skuEntry.getOldSale() != null) && !skuEntry.getOldSale().equals(sale) ? 1 : 0);
                // A promotion item counts as repriced when its price differs from the product's
                // promotion price. Otherwise the price is compared with the old price.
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
                // The object is added to the list before the promotion and discount fields are
                // set. The list holds the same object, so those later fields are still sent.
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
                    sku.put("participation_price_reduction", 0);
                } else {
                    sku.put("participation_price_reduction", 1);
                }
                if (calculating) {
                    // When calculating, the total adds num × pack size × final price, rounded to
                    // the item subtotal precision after each item. For example, 2 packs of 6 at 80
                    // adds 960.
                    total = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeAdd(total, BigDecimalUtils.safeMultiply(BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(skuEntry.getNum()), BigDecimalUtils.intToBigDecimal(num_per_pack)), finalPrice)), PrecisionAndStrategy.getPRICE_SKU_SUB());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BigDecimal scaleValue = PrecisionStrategyHelper.bigDecimalToBigDecimal(total, PrecisionAndStrategy.getPRICE_SKU_SUB());
        PostGoodsMessage postGoodsMessage = new PostGoodsMessage(sku_list.toString(), scaleValue);
        return postGoodsMessage;
    }

    public String getDiscountTitle(Tuple2<BigDecimal, BigDecimal> disRange) {
        return foreignDiscount(toDecimalDiscountNumStr(disRange._1) + "~" + toDecimalDiscountNumStr(disRange._2));
    }

    public BigDecimal getTotalPriceBy(Order ec, BigDecimal taxRate, Double taxInclusive, int orderTaxType, Double shipping_price) {
        BigDecimal totalPrice;
        // Tax is added only for foreign builds with order tax enabled. Freight is part of the
        // taxed base only when VAT applies to freight; otherwise it is added after. The result is
        // rounded half up to 2 decimals.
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
        if (null == product) {
            return BigDecimal.ZERO;
        }
        return getGlobalDiscount().get(product.getId());
    }


    public Integer getGlobalPacket(Product product) {
        if (null == product) {
            return 0;
        }
        return getGlobalPacket().get(product.getId());
    }

    public BigDecimal getGlobalPrice(Product product) {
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
     * The listener sees the order before it is cleared and is notified again afterwards.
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
                // The group's index is taken before it is appended, so it always equals its
                // position in the returned list.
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
                // Sort value 0 means descending. Each later group's time is stepped down by its
                // index, or up otherwise, so the first-seen order survives: T, T-1, T-2 for three
                // groups.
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
                    // A SKU matches a detail row when the ids agree and the attributes match. If
                    // the group and the row carry no code or name, that counts as a match. If the
                    // row has a code, the codes must be equal; otherwise the names must be equal.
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
                // A SKU of the group that is absent from the detail gets quantity 0 and the
                // customer price. This path needs both the product and the detail's customer to be
                // present.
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
                    // The loaded quantity and pack size are kept as the old values, so later edits
                    // can be compared against them.
                    orderItem.setOldNum(orderItem.getNum());
                    orderItem.setOldPacket(orderItem.getNum_per_pack());
                    // Items loaded from a locked history or edit order, and all items of an
                    // expense order, may not be refreshed.
                    if ((isHistoryOrEditOrder && lockFresh) || current().isExpenseOrder()) {
                        orderItem.setFreshEnable(false);
                    }
                }
                SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
            }
        }
        return list;
    }

    /**
     * Each order item is reloaded by id before its pack size is set, and all of them are saved in
     * a single batch. Null entries are skipped.
     */
    public void setPacket(ColorGroupItem colorGroupItem, int pkg, int position, boolean refresh) {
        if (colorGroupItem == null) return;
        colorGroupItem.setNum_per_pack(pkg);
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(colorGroupItem);
        int orderItemListSize = colorGroupItem.getOrderItemList().size();
        List<OrderItem> orderItemsList = new ArrayList<>();
        for (int i1 = 0; i1 < orderItemListSize; i1++) {
            OrderItem colorGroupOrderItem = colorGroupItem.getOrderItemList().get(i1);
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
}
