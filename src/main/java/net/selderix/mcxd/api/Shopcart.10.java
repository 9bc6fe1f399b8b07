package net.selderix.mcxd.api;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import java.math.BigDecimal;
import java.util.List;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.listener.ShopcartListener;

/**
 * Applies price, remark, discount and attribute edits to colour groups and their order items,
 * saves them through SessionHelper and tells the listener.
 */
public final class Shopcart {

    private Customer customer;
    private ShopcartListener listener;

    /**
     * Every non-null item gets the group's price. fromMain marks the items as promotion (1) or not
     * (0). product is read only when notifying, so it may be null when notify is false or there is
     * no listener.
     */
    public void setPrice(Product product, ColorGroupItem orderColorGroup, BigDecimal price, int position, boolean notify, boolean fromMain) {
        if (orderColorGroup == null) {
            return;
        }
        orderColorGroup.setPrice(BigDecimalUtils.bigDecimalToDouble(price));
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(orderColorGroup);
        // Null entries in the item list are skipped but still passed to updateOrderItems.
        for (int i = 0, size = orderColorGroup.getOrderItemList().size(); i < size; i++) {
            OrderItem orderItem = orderColorGroup.getOrderItemList().get(i);
            if (orderItem != null) {
                orderItem.setPrice(BigDecimalUtils.bigDecimalToDouble(price));
                orderItem.setIs_promotion(fromMain ? 1 : 0);
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(orderColorGroup.getOrderItemList());
        // Comes after the store writes above, so the reset sees the saved values.
        current().resetItems();
        if (listener != null && notify) {
            listener.onCustomPriceChange(product.getId());
        }
    }

    /**
     * The listener is told only for edits made from the main screen.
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
     * orderItem must not be null. Only this item's sale changes, not its group's discount.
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
     * Items without their own sale fall back to the group discount. With sales 0.8 and 0.9 the
     * text is "min~max"; equal values give one number. No items, or a minimum of exactly one,
     * gives an empty string.
     */
    public String getDiscountRange(ColorGroupItem orderColorGroup) {
        if (orderColorGroup == null) {
            return "";
        }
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

    /**
     * Overwrites every item's sale, so per-item discounts are lost.
     */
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
     * A null group gives "0.00". Items without their own price use the customer price of the first
     * SKU, or of a null SKU when the product has none.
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
        // An empty item list shows the default price instead of a range.
        if (min == null) {
            return PrecisionStrategyHelper.bigDecimalToString(defaultPrice, PrecisionAndStrategy.getPRICE_GOODS(), true);
        }
        return min.equals(max) ? PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true) :
                String.format("%s~%s",
                        PrecisionStrategyHelper.bigDecimalToString(min, PrecisionAndStrategy.getPRICE_GOODS(), true),
                        PrecisionStrategyHelper.bigDecimalToString(max, PrecisionAndStrategy.getPRICE_GOODS(), true));
    }

    /**
     * Returns the newly created group, or the no-attribute group found by the same-attribute
     * branch. Otherwise it returns null.
     */
    public ColorGroupItem setAttribute(ColorGroupItem orderColorGroup, Attributes attribute, boolean priceChange, boolean initialChange, boolean fromMain, boolean addToCart) {
        if (orderColorGroup == null) {
            return null;
        }
        ColorGroupItem ret = null;
        // The group has no attribute yet: merge into an existing group with that attribute, or
        // create one. A null attribute with no match changes nothing.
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
            // Switching attributes merges into an existing group if one exists. A price or initial
            // change renames this group in place. Any other change splits into a new group and
            // merges without a price change.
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
                // The attribute is unchanged. Without a price change, the caller gets the first
                // no-attribute group.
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
