/*
 * Static helpers behind the cart and order screens, with no state of their own: every result comes
 * from or goes to singletons such as Shopcart, SessionHelper, DataManager and ConfigCenterManager.
 * One group of predicates decides, from an order's type, flags and permissions, which actions and
 * menu entries are offered. A second group changes quantities on order items and colour groups and
 * returns the OPERATION_STATE codes. The colour-group versions call the item versions in a loop,
 * then store the whole item list through Shopcart.insertOrReplaceList. Price, weight and quantity
 * totals are computed with BigDecimal and the precision strategies, and several write the result
 * back onto the ColorGroupItem. Most methods read Shopcart.getInstance().current(), so the same
 * call acts differently when the current cart is an inventory order.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.solriro.common.gmbase.bean.Plugin;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.bean.PdaCartItem;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.dao.StockStatusable;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.ui.widget.shopcart.TagDrawable;
import net.selderix.mcxd.ui.widget.shopcart.TextDrawable;

/**
 * Every member is static and works on objects passed in or on the current cart, so callers never
 * create an instance.
 */
public class OrderUtils {

    /**
     * Result codes of the quantity-changing methods. The values do not follow declaration order
     * (SUCCESS is 2, SUB_FAILED is 3, SUB_AUTO_ATTRIBUTE is 5), so callers must compare against
     * these names, not against positions or ranges.
     */
    public static final int OPERATION_STATE_ARG_ILLEGAL = 0;
    public static final int OPERATION_STATE_FAILED = 1;
    public static final int OPERATION_STATE_SCAN_SN_UNIQUE_FAILED = 4;
    public static final int OPERATION_STATE_SUB_AUTO_ATTRIBUTE = 5;
    public static final int OPERATION_STATE_SUB_FAILED = 3;
    public static final int OPERATION_STATE_SUCCESS = 2;

    /**
     * Looks up the display text for a string resource through ConstantKeyManager rather than the
     * Context, so tag labels use the same key text as the rest of the screens.
     */
    private static String getKeyText(@StringRes int strRes) {
        return ConstantKeyManager.getInstance().getKeyText(strRes);
    }

    /**
     * Each auto attribute is read from the session by its code string. If the session holds no
     * attribute under that code, the result can be null, and isAutoAttribute dereferences it.
     */
    public static Attributes getAutoAttributeReplenishment() {
        return SessionHelper.INSTANCE.getAttribute("mark_replenishment");
    }

    public static Attributes getAutoAttributeReturn() {
        return SessionHelper.INSTANCE.getAttribute("mark_return");
    }

    /**
     * Reads the same "mark_replenishment" code as getAutoAttributeReplenishment, so both methods
     * return the same session attribute.
     */
    public static Attributes getAutoAttributeSupply() {
        return SessionHelper.INSTANCE.getAttribute("mark_replenishment");
    }

    /**
     * 0: 参数为空，1：编辑中且已在订单详情中，2：存在自动备注
     */
    public static int getAutoAttributeState(ColorGroupItem colorGroupItem) {
        // The scan stops at the first sku with a non-empty auto remark. It returns 1 only when the
        // cart is being edited and that sku id is in the persisted order-detail set; otherwise it
        // returns 2. If no sku has an auto remark, the loop ends and the method also returns 1.
        // Null skus are skipped.
        if (colorGroupItem == null || colorGroupItem.getSkuList() == null) {
            return 0;
        }
        for (Sku sku : colorGroupItem.getSkuList()) {
            if (sku != null && !TextUtils.isEmpty(sku.getAuto_remark())) {
                if (Shopcart.getInstance().current().inEdit()) {
                    // The sku id set comes from the order detail stored in MMKV, so it reflects
                    // the skus of the order currently being edited, not the in-memory cart.
                    Set<Long> skuIdSet = MMKVHelper.INSTANCE.getOrderDetail().getSkuIdSet();
                    if (skuIdSet != null && skuIdSet.contains(sku.getId())) {
                        return 1;
                    }
                }
                return 2;
            }
        }
        return 1;
    }

    /**
     * Null-safe: a null item or a null attribute gives false. Only the exact code "mark_return"
     * counts, so the replenishment attribute is not a return marker here.
     */
    public static boolean isAutoReturnAttributeOrderItem(OrderItem orderItem) {
        if (orderItem != null && orderItem.getAttributes() != null) {
            return "mark_return".equals(orderItem.getAttributes().getCode());
        }
        return false;
    }

    /**
     * Compares the id by value with both the return attribute and the attribute from
     * getAutoAttributeSupply. Both session lookups must return an attribute, or the getId calls
     * fail. A null id returns false without touching the session.
     */
    public static boolean isAutoAttribute(Long attributeId) {
        if (attributeId != null) {
            Attributes attributeAudio = getAutoAttributeReturn();
            Attributes attributeSupply = getAutoAttributeSupply();
            return attributeId.equals(attributeAudio.getId()) || attributeId.equals(attributeSupply.getId());
        }
        return false;
    }

    /**
     * The group-level version of the return check. It reads the attribute set on the
     * ColorGroupItem itself, which can differ from the attributes of its individual order items.
     */
    public static boolean isAutoAttributeGroup(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getAttributes() != null) {
            return "mark_return".equals(colorGroupItem.getAttributes().getCode());
        }
        return false;
    }

    /**
     * A null id returns null at once, so callers can pass an unset attribute_id without a session
     * lookup.
     */
    public static Attributes getAttributeById(Long attributeId) {
        if (attributeId == null) {
            return null;
        }
        return SessionHelper.INSTANCE.getAttributeById(attributeId);
    }

    /**
     * Five order types pass: default, purchase, advance, retail and transfer. Return, inventory,
     * cash and expense types give false.
     */
    public static boolean isOptionOrder(int orderType) {
        return Order.TYPE_DEFAULT == orderType || Order.TYPE_PURCHASE == orderType || Order.TYPE_ADVANCE == orderType || Order.TYPE_RETAIL == orderType || Order.TYPE_TRANSFER == orderType;
    }

    /**
     * 判断订单类型是否支持修改备注或者新建备注
     *
     * @return 是否支持
     */
    public static boolean isOrderTypeSupportRemark() {
        // Each clause fetches current() again, so the answer follows whichever cart is current at
        // call time. Transfer and advance orders allow remarks but are left out of
        // isOrderTypeSupportAttribute.
        return Shopcart.getInstance().current().isDefaultOrder() ||
                Shopcart.getInstance().current().isPurchaseOrder()
                || Shopcart.getInstance().current().isPurchaseAndFactoryApply() ||
                Shopcart.getInstance().current().isTransferOrder()
                || Shopcart.getInstance().current().isAdvanceOrder();
    }

    /**
     * 判断订单类型是否支持属性
     *
     * @return 是否支持
     */
    public static boolean isOrderTypeSupportAttribute() {
        // A narrower gate than the remark check: only default, purchase and
        // purchase-with-factory-apply carts support attributes. The add, subtract and set-number
        // methods below apply their auto-return attribute rules only when this is true.
        return Shopcart.getInstance().current().isDefaultOrder() ||
                Shopcart.getInstance().current().isPurchaseOrder()
                || Shopcart.getInstance().current().isPurchaseAndFactoryApply();
    }

    /**
     * Sums the stored totalNumber of every colour group that passes shouldAddToCart. For
     * non-inventory carts, shouldAddToCart has just refreshed totalNumber through
     * getTotalNumber(ColorGroupItem), so the value added here is current. For inventory carts, the
     * stored value is used unchanged.
     */
    public static BigDecimal getTotalNumber(Product product) {
        BigDecimal totalNumber = BigDecimal.ZERO;
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        List<ColorGroupItem> colorGroupItems = sessionHelper.queryColorGroupItem(product);
        for (ColorGroupItem colorGroupItem : colorGroupItems) {
            // Groups that fail the filter add nothing. For example, groups with totals 3, 0 and -2
            // in a sales cart give 3 + (-2) = 1, because only the zero group is dropped.
            if (shouldAddToCart(colorGroupItem)) {
                totalNumber = BigDecimalUtils.safeAdd(totalNumber, BigDecimalUtils.doubleToBigDecimal(colorGroupItem.getTotalNumber()));
            }
        }
        return totalNumber;
    }

    /**
     * All conditions must hold. The order must not be locked or timed out, it must pass the
     * member-system and advance checks, and it must not be a cash, inventory or transfer order.
     * The permission must also allow order cash.
     */
    public static boolean supportCash(HistoryOrder order) {
        return !order.isLocked() && !order.isTimeout() && checkMemberSystem(order.isDefault()) && checkAdvance(order) && !order.isCashOrder() &&
                !order.isInventoryOrder() && !order.isTransferOrder() && ConfigCenterManager.INSTANCE.getPermission().isAllowOrderCash();
    }

    /**
     * Unlike supportCash, this also excludes reserve orders and does not exclude inventory or
     * transfer orders. It uses the edit-document permission instead of the cash permission.
     */
    public static boolean supportEdit(HistoryOrder order) {
        return !order.isLocked() && !order.isTimeout() && checkMemberSystem(order.isDefault()) &&
                !order.isReserve() && checkAdvance(order) && !order.isCashOrder() && ConfigCenterManager.INSTANCE.getPermission().isEditDocEnable();
    }

    /**
     * Config value 2 blocks every order, 3 blocks only default orders (isDefault true), and any
     * other value allows all. For example, value 3 with isDefault false returns true.
     */
    public static boolean checkMemberSystem(boolean isDefault) {
        int vipSystemEditDoc = DataManager.getInstance().getConfig().getVipSystemEditDoc();
        switch (vipSystemEditDoc) {
            case 2:
                return false;
            case 3:
                return !isDefault;
            default:
                return true;
        }
    }

    /**
     * Only default, retail and return order types pass.
     */
    public static boolean checkQrCodeType(int type) {
        if (type == Order.TYPE_DEFAULT || type == Order.TYPE_RETAIL || type == Order.TYPE_RETURN) {
            return true;
        }
        return false;
    }

    /**
     * Expense orders pass here even though isOptionOrder and supportWeChatShare leave them out;
     * transfer orders do not pass.
     */
    public static boolean checkCashPermission(int type) {
        if (type == Order.TYPE_DEFAULT || type == Order.TYPE_RETAIL || type == Order.TYPE_PURCHASE || type == Order.TYPE_ADVANCE || type == Order.TYPE_EXPENSE) {
            return true;
        }
        return false;
    }

    /**
     * Cash orders can be shared even though they are not option orders; return and inventory
     * orders cannot.
     */
    public static boolean supportWeChatShare(int type) {
        return Order.TYPE_PURCHASE == type || Order.TYPE_DEFAULT == type || Order.TYPE_RETAIL == type || Order.TYPE_ADVANCE == type || Order.TYPE_CASH == type || Order.TYPE_TRANSFER == type;
    }

    /**
     * 支持长图分享
     */
    public static boolean supportLongImageShare(int type) {
        // Inventory orders never get the long image. In the foreign app build, no order type gets
        // it.
        if (type == Order.TYPE_INVENTORY || AppTypeUtils.isForeign()) {
            return false;
        }

        return true;
    }

    /**
     * 支持PDF分享
     */
    public static boolean supportPdfShare(HistoryOrder order) {
        // The reverse of the long-image rule for two types: default and pre-sell orders get PDF
        // sharing only in the foreign build. Every other case returns false.
        if ((order.isDefault() || order.isPreSellOrder()) && AppTypeUtils.isForeign()) {
            return true;
        }

        return false;
    }

    /**
     * Tag support matches the attachment list below, minus expense, cash and inventory.
     */
    public static boolean isSupportAddOrderTag(int type) {
        return Order.TYPE_DEFAULT == type || Order.TYPE_ADVANCE == type || Order.TYPE_PURCHASE == type || Order.TYPE_TRANSFER == type;
    }

    /**
     * The widest type list in this class: seven order types accept attachments.
     */
    public static boolean isSupportAddAttachment(int orderType) {
        return Order.TYPE_DEFAULT == orderType || Order.TYPE_ADVANCE == orderType || Order.TYPE_PURCHASE == orderType || Order.TYPE_TRANSFER == orderType ||
                Order.TYPE_EXPENSE == orderType || Order.TYPE_CASH == orderType || Order.TYPE_INVENTORY == orderType;
    }

    /**
     * Seven types pass: purchase, default, retail, return, factory, wholesale and supply.
     */
    public static boolean isDefaultPurchase(int type) {
        return type == Order.TYPE_PURCHASE || type == Order.TYPE_DEFAULT || type == Order.TYPE_RETAIL || type == Order.TYPE_RETURN || type == Order.TYPE_FACTORY || type == Order.TYPE_WHOLESALE || type == Order.TYPE_SUPPLY;
    }

    /**
     * Equivalent to !(isAdvance && isShipping): a non-advance order always passes, and an advance
     * order passes only while it is not shipping.
     */
    public static boolean checkAdvance(HistoryOrder order) {
        return !order.isAdvance() || (order.isAdvance() && !order.isShipping());
    }

    /**
     * The sign of goods_quantity gives the direction. Purchase orders count when it is below zero,
     * all others when it is above zero, and zero gives false for both. For example, -3 on a
     * purchase order gives true, but on a sales order it gives false.
     */
    public static boolean checkDocShipmentStatus(HistoryOrder order) {
        BigDecimal decimal = new BigDecimal(order.getGoods_quantity());
        if (order.isPurchaseOrder()) {
            return decimal.compareTo(BigDecimal.ZERO) < 0;
        }
        return decimal.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * True only when totalNum - subNum is below zero. With total 2 and sub 3 the result is -1, so
     * it returns true. With total 3 and sub 3 the result is 0, so it returns false, which lets a
     * subtraction end at exactly zero.
     */
    private static boolean isResultAfterSubNegative(BigDecimal totalNum, BigDecimal subNum) {
        BigDecimal result = BigDecimalUtils.safeSubtract(totalNum, subNum);
        return BigDecimalUtils.lessThanZero(result);
    }

    /**
     * The support_trans_in flag is always required. hasPermission only decides whether the
     * transfer-in permission must also be granted.
     */
    public static boolean isTransferWaitIn(HistoryOrder historyOrder, boolean hasPermission) {

        if (hasPermission) {
            return historyOrder.isSupport_trans_in() && ConfigCenterManager.INSTANCE.getPermission().hasTransferInPermission();
        } else {
            return historyOrder.isSupport_trans_in();
        }

    }

    /**
     * Resets every item in the group. Inventory carts restore the counted number to the book
     * stock, unconfirm the item and delete that sku's inventory history. Other carts zero the
     * quantity and reassign the attribute. The group's own attribute is then rebuilt from its
     * children before the list is stored.
     */
    public static void clearColorGroupItem(ColorGroupItem colorGroupItem, int position) {
        if (colorGroupItem == null) {
            return;
        }
        boolean isInventory = Shopcart.getInstance().current().isInventoryOrder();
        // The item list is dereferenced without a null check, so callers must pass a group whose
        // list is set.
        int size = colorGroupItem.getOrderItemList().size();
        for (int i = 0; i < size; i++) {
            OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
            if (isInventory) {
                orderItem.setNum(0d);
                orderItem.setFirstTime(false);
                // With stockNumber equal to stock, confirm false and the history deleted,
                // isStockChange no longer counts this item as changed.
                orderItem.setStockNumber(orderItem.getStock());
                orderItem.setConfirmStock(false);
                InventoryHistoryHelper.INSTANCE.deleteInventoryHistoryBySkuId(orderItem.getSkuId());
            } else {
                List<SkuSaleHistory> historyList = orderItem.getSale_history();
                // An item that has sale history gets the auto supply attribute when the local
                // auto-set-attribute plugin setting is on. Otherwise its attribute is cleared, so
                // an earlier return marker does not survive the reset.
                if (historyList != null && !historyList.isEmpty() && LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)) {
                    orderItem.setAttributes(getAutoAttributeSupply());
                } else {
                    orderItem.setAttributes(null);
                }
                orderItem.setNum(0d);
            }
        }

        // This must run before insertOrReplaceList so the group attribute that is stored matches
        // the reset children.
        Shopcart.getInstance().resetGroupAttributeByChild(colorGroupItem);
        Shopcart.getInstance().insertOrReplaceList(colorGroupItem.getOrderItemList(), colorGroupItem.getProduct_id(), position);
        // Only inventory carts keep a group-level confirm flag, so only they clear it and write
        // the group back through SessionHelper.
        if (isInventory) {
            colorGroupItem.setConfirmStock(false);
            SessionHelper.INSTANCE.updateColorGroupItem(colorGroupItem);
        }
    }

    /**
     * firstTime selects the full inventory-style reset (stock number back to book stock,
     * unconfirmed). Otherwise only the quantity is zeroed. Either way, the single item is stored
     * with insertOrReplaceWithoutNotice instead of the list call used by the group methods.
     */
    public static void clearOrderItem(boolean firstTime, OrderItem orderItem) {
        if (firstTime) {
            orderItem.setFirstTime(false);
            orderItem.setNum(0d);
            orderItem.setStockNumber(orderItem.getStock());
            orderItem.setConfirmStock(false);
        } else {
            orderItem.setNum(0d);
        }
        Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
    }

    /**
     * Confirms a count equal to the book stock on every non-null item: stockNumber becomes stock,
     * num follows it, and the item is marked confirmed. The items are stored through Shopcart, the
     * group flag is set and written through SessionHelper, and the product volume is checked
     * again. A null group or null list does nothing.
     */
    public static void confirmStockColorGroupItem(ColorGroupItem colorGroupItem, int position) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {
            int size = colorGroupItem.getOrderItemList().size();
            for (int i = 0; i < size; i++) {
                OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
                if (orderItem != null) {
                    // num is copied from stockNumber after it is set, so quantity and counted
                    // number are equal afterwards. The confirm flag makes isStockChange count the
                    // item even when nothing differs.
                    orderItem.setStockNumber(orderItem.getStock());
                    orderItem.setNum(orderItem.getStockNumber());
                    orderItem.setConfirmStock(true);
                }
            }
            Shopcart.getInstance().insertOrReplaceList(colorGroupItem.getOrderItemList(), colorGroupItem.getProduct_id(), position);
            colorGroupItem.setConfirmStock(true);
            SessionHelper.INSTANCE.updateColorGroupItem(colorGroupItem);
            Shopcart.getInstance().checkProductVolume(colorGroupItem.getProduct_id());
        }
    }

    /**
     * A null price counts as 0.0, so [null, 0.0] counts as the same. A null or empty group returns
     * true. Null entries after the first are skipped, but the first item itself must be non-null.
     */
    public static boolean isAllPriceSame(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() >= 1) {
            Double price = Util.NullCheck(colorGroupItem.getOrderItemList().get(0).getPrice(), 0.0);
            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && !(Util.NullCheck(orderItem.getPrice(), 0.0).equals(price))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null sale counts as 1.0, so [null, 1.0] counts as the same. A null or empty group returns
     * true, as in isAllPriceSame.
     */
    public static boolean isAllDiscountSame(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() >= 1) {
            Double sale = Util.NullCheck(colorGroupItem.getOrderItemList().get(0).getSale(), 1.0);
            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && !(Util.NullCheck(orderItem.getSale(), 1.0).equals(sale))) {
                    return false;

                }
            }
        }
        return true;
    }

    /**
     * True when every non-null item has a sale of 1, with null counted as 1. A sale of 0.9 on any
     * item gives false, and an empty group returns true.
     */
    public static boolean isAllDiscountTen(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() >= 1) {

            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && Util.NullCheck(orderItem.getSale(), 1d) != 1d) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Zero counts as non-negative: nums [-1, 0] return false, while [-1, -2] return true. An empty
     * list also returns true, but a null group or list returns false.
     */
    public static boolean isAllNegativeNumber(ColorGroupItem colorGroupItem) {

        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {

            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && orderItem.getNum() >= 0) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Zero counts as positive here: nums [0, 3] return true, and [0, -1] return false. An empty
     * list returns true; a null group or list returns false.
     */
    public static boolean isAllPositiveNumber(ColorGroupItem colorGroupItem) {

        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {

            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && orderItem.getNum() < 0) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Checks whether a further group-wide decrement would push any item below its floor. With a
     * size ratio, that means num minus the ratio below zero (num 2, ratio 3 → true). Without one,
     * any num of zero or less returns true.
     */
    public static boolean isHasNegativeNumber(ColorGroupItem colorGroupItem) {
        if (colorGroupItem == null || colorGroupItem.getOrderItemList() == null) {
            return false;
        }
        Product product = SessionHelper.INSTANCE.getProduct(colorGroupItem.getProduct_id());
        boolean isSizeRatio = EnableCenter.isProductSizeRatioEnable(product);
        for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
            // The size ratio comes from the product, looked up by the item's size name, so the
            // product must exist when the ratio is enabled.
            if (isSizeRatio) {
                BigDecimal ratio = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
                if (isResultAfterSubNegative(BigDecimal.valueOf(orderItem.getNum()), ratio)) {
                    return true;
                }
            } else if (orderItem != null && orderItem.getNum() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no non-null item carries a remark. A null or empty group returns true, which
     * leaves out the remark badge in setTags.
     */
    public static boolean isAllNoRemark(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() >= 1) {

            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && !TextUtils.isEmpty(orderItem.getRemark())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every item's attribute_id must be non-null and equal to the first item's. For example, [5,
     * 5] gives true, while [5, null] or [5, 6] give false. An empty or null group returns false,
     * unlike the other isAll checks, which return true.
     */
    public static boolean isAllSameAttribute(ColorGroupItem colorGroupItem) {
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() >= 1) {
            OrderItem tempitem = null;
            int size = colorGroupItem.getOrderItemList().size();
            for (int i = 0; i < size; i++) {
                Long attribute_id;
                if (i == 0) {
                    tempitem = colorGroupItem.getOrderItemList().get(0);
                }
                OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
                attribute_id = orderItem.getAttribute_id();
                if (attribute_id == null || tempitem.getAttribute_id() == null
                        || !attribute_id.equals(tempitem.getAttribute_id())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The first sku's sku_mark must be non-empty, and each entry must equal it exactly. A null or
     * empty list returns false. A single entry with a non-empty mark returns true.
     */
    public static boolean isAllSameAttribute(List<SkuInfo> skuInfoList) {
        if (skuInfoList == null || skuInfoList.size() < 1) {
            return false;
        }
        SkuInfo first = null;
        for (int i = 0; i < skuInfoList.size(); i++) {
            if (i == 0) {
                first = skuInfoList.get(0);
            }
            if (TextUtils.isEmpty(first.getSku_mark())) {
                return false;
            }
            if (!first.getSku_mark().equals(skuInfoList.get(i).getSku_mark())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether an inventory item has been counted. With the "equal quantity keep" config
     * on, any recorded history for the sku counts even if the number is unchanged. Otherwise a
     * confirmed item counts, and an unconfirmed one counts only when stockNumber differs from
     * stock. For example, stock 5 and stockNumber 5, unconfirmed and without history, gives false.
     */
    public static boolean isStockChange(OrderItem orderItem) {
        if (orderItem == null) {
            return false;
        }

        // The history lookup runs only when the config flag is on, because && stops at the first
        // false operand.
        if (DataManager.getInstance().getConfig().isInventoryQuantityEqualKeep()
                && !InventoryHistoryHelper.INSTANCE.getInventoryHistoryListBySkuId(orderItem.getSkuId()).isEmpty()) {
            return true;
        }

        if (orderItem.getConfirmStock()) {
            return true;
        } else {
            return !orderItem.getStockNumber().equals(orderItem.getStock());
        }
    }

    /**
     * Stock text is valid only when it is non-empty, has no minus sign (negative stock) and is not
     * the localized out-of-stock text.
     */
    public static boolean checkStock(String stock) {
        if (TextUtils.isEmpty(stock)) {
            return false;
        }
        if (stock.contains("-")
                || stock.contains(ConstantKeyManager.getInstance().getKeyText(R.string.item_outOfStock))
        ) {
            return false;
        }
        return true;
    }

    /**
     * Exact text match: "0" returns true but "0.0" returns false. The text must be non-null.
     */
    public static boolean isZeroStock(String stock) {
        if (stock.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * A zero discount returns "0". A price-type discount is shown as an amount with PRICE
     * precision. A rate is shown as a percentage: 0.85 becomes (1 - 0.85) × 100 = 15%, and a
     * non-positive rate such as -0.1 is multiplied directly, giving -10%.
     */
    public static String getOrderDiscount(Order order) {
        if (order.getDiscount() == 0d) {
            return "0";
        }
        if (order.isDiscountPrice()) {
            return PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(order.getDiscount()),
                    PrecisionAndStrategy.getPRICE(), false, true);
        }
        // The rate is converted to BigDecimal before the subtraction, so 1 - 0.85 yields exactly
        // 0.15 and not a binary double error.
        BigDecimal discount = BigDecimalUtils.doubleToBigDecimal(order.getDiscount());
        BigDecimal hundred = BigDecimalUtils.intToBigDecimal(100);
        // 正数折扣显示为减免的百分比
        BigDecimal percent = order.getDiscount() > 0
                ? BigDecimalUtils.safeMultiply(BigDecimalUtils.safeSubtract(BigDecimal.ONE, discount), hundred)
                : BigDecimalUtils.safeMultiply(discount, hundred);
        return String.format("%s%%", PrecisionStrategyHelper.bigDecimalToString(percent,
                PrecisionAndStrategy.getCOMMON(), false, true));
    }

    /**
     * The default-customer check comes first, so a default customer that is also a supplier still
     * gets the default name. Purchase orders with a default customer show the temporary-supplier
     * text. A null customer name becomes an empty string before the vendor suffix is added.
     */
    public static String getPendingOrderCustomerName(Order order, Customer customer) {
        String defaultCustomerName = DataManager.getInstance().getDefaultCustomerName();
        String name = customer.getName() == null ? "" : customer.getName();
        if (customer.isDefault()) {
            if (order.isPurchaseOrder()) {
                return getKeyText(R.string.client_tempSupplier);
            }
            return defaultCustomerName;
        }
        if (customer.isSupplier()) {
            return name + "(" + LanguageManager.getString("client_vendor") + ")";
        }
        return name;
    }

    /**
     * Appends (action key, label) pairs to orderFunList in display order; the list is not cleared
     * first. Keys: 1 edit, 2 payment or cashier, 3 copy, 4 print, 5 remark, 6 share, 7 shipment, 8
     * cancel relation, 9 create relation, 10 tag, 11 advance completion, 12 logistics print. Key 4
     * is added at most once, because the later print branch excludes inventory orders.
     */
    public static void getOrderFunction(Context context, List<KeyValue<Integer, String>> orderFunList,
                                        HistoryOrder order) {
        // The print label switches to the printed-mark text only when the order was already
        // printed and the print-reminder local setting is on.
        boolean show = order.isPrinted() && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable(
                "PLUGIN_ORDER_PRINT_REMIND");
        int orderType = order.getType();
        switch (orderType) {
            case Order.TYPE_INVENTORY:
                orderFunList.add(new KeyValue<Integer, String>(4,
                        show ? context.getString(R.string.order_printWithPrintedMark)
                                : context.getString(R.string.option_printOrder)));
                break;
            default:
                break;
        }
        // For advance orders, key 11 toggles: a completed reservation offers cancellation.
        // Otherwise client_type picks the sale or the purchase wording.
        if (order.isAdvance()) {
            String str;
            if (order.isReserveComplete()) {
                str = context.getString(R.string.order_cancelComplete);
            } else {
                str = order.getClient_type() ? context.getString(R.string.order_completeReserveSale)
                        : context.getString(R.string.order_completeReservePurchase);
            }
            orderFunList.add(new KeyValue<Integer, String>(11, str));
        }
        // Edit is offered under the supportEdit rules combined with isMutableShipping.
        if (OrderUtils.supportEdit(order) && OrderUtils.isMutableShipping(order)) {
            orderFunList.add(new KeyValue<Integer, String>(1, context.getString(R.string.order_editOrder)));
        }

        // Key 2 needs an unlocked, non-timed-out, non-transfer, non-reserve, non-cash order that
        // passes checkAdvance, with edit permission and plugin status 165 off. The order must also
        // have a non-negative calc price or a client id of 0.
        if (!order.isLocked() && !order.isTimeout() && !DataManager.getInstance().getPluginStatus(165) && !order.isTransferOrder() && checkAdvance(order)
                && order.getClient_id() > -51L
                && !order.isReserve() && !order.isCashOrder()
                && ConfigCenterManager.INSTANCE.getPermission().isEditDocEnable() && order.getClient_id() > -51L
                && (order.getCalc_price().doubleValue() >= 0 || order.getClient_id() == 0)) {
            // Negative totals and purchase orders use payment wording and compare absolute values.
            // For example, calc -100 with paid -100 gives "edit payment". If either amount is
            // zero, plain "payment" is shown.
            if (order.getCalc_price().doubleValue() < 0 || order.getType() == Order.TYPE_PURCHASE) {
                if ((order.getCalc_price().doubleValue() != 0 && order.getPaidPrice().doubleValue() != 0)) {
                    if (order.getCalc_price().abs().doubleValue() <= order.getPaidPrice().abs().doubleValue()) {
                        orderFunList.add(new KeyValue<Integer, String>(2, context.getString(R.string.order_editPayment)));
                    } else {
                        orderFunList.add(new KeyValue<>(2, context.getString(R.string.public_Payment)));
                    }
                } else {
                    orderFunList.add(new KeyValue<>(2, context.getString(R.string.public_Payment)));
                }
            } else if ((order.getCalc_price().doubleValue() != 0 && order.getPaidPrice().doubleValue() != 0)) {
                if (order.getCalc_price().doubleValue() <= order.getPaidPrice().doubleValue()) {
                    orderFunList.add(new KeyValue<>(2, context.getString(R.string.order_EditCashier)));
                } else {
                    orderFunList.add(new KeyValue<>(2, context.getString(R.string.public_cashier)));
                }

            } else {
                orderFunList.add(new KeyValue<>(2, context.getString(R.string.public_cashier)));
            }

        }

        // Every order type except cash gets copy.
        if (!order.isCashOrder()) {
            orderFunList.add(new KeyValue<Integer, String>(3, context.getString(R.string.order_copy)));
        }
        // Non-foreign builds print every non-inventory type. Foreign builds additionally require
        // isInventoryOrder to be false, since type and flag are checked separately.
        if (orderType != Order.TYPE_INVENTORY && (!AppTypeUtils.isForeign()
                || (AppTypeUtils.isForeign() && !order.isInventoryOrder()))) {
            orderFunList.add(new KeyValue<Integer, String>(4,
                    show ? context.getString(R.string.order_printWithPrintedMark)
                            : context.getString(R.string.option_printOrder)));
        }

        // The edit-remark entry depends only on the edit-document permission, not on lock or
        // timeout.
        if (ConfigCenterManager.INSTANCE.getPermission().isEditDocEnable()) {
            orderFunList.add(new KeyValue<Integer, String>(5, context.getString(R.string.public_editRemark)));
        }
        // Sharing is offered only outside the foreign build, and only for the types in
        // supportWeChatShare.
        if (!AppTypeUtils.isForeign() && supportWeChatShare(order.getType())) {
            orderFunList.add(new KeyValue<Integer, String>(6, context.getString(R.string.public_shareOrder)));
        }
        if (!order.isAdvance() && !order.isCashOrder() && !order.isLockedTransferOutOrder()) {// 待解除锁定转出单禁止操作发货/收货
            if (order.getType() == Order.TYPE_PURCHASE) {
                orderFunList.add(new KeyValue<>(7,
                        context.getString(R.string.order_recievedStatus)));
            } else {
                orderFunList.add(new KeyValue<>(7,
                        context.getString(R.string.order_shipmentStatus)));
            }
        }
        // Reserve orders can drop their relation (key 8); advance orders can create a related
        // order (key 9).
        if (order.isReserve()) {
            orderFunList.add(new KeyValue<Integer, String>(8, context.getString(R.string.order_cancelRelevance)));
        }
        if (order.isAdvance()) {
            orderFunList.add(new KeyValue<Integer, String>(9,
                    context.getString(R.string.order_createRelevanceOrder)));
        }

        // Tag setting (key 10) depends on plugin status 124 and excludes cash orders.
        if (DataManager.getInstance().getPluginStatus(124) && !order.isCashOrder()) {
            orderFunList.add(new KeyValue<>(10, context.getString(R.string.order_setTag)));
        }

        // Only default-type orders get the logistics print entry.
        if (Order.TYPE_DEFAULT == order.getType()) {
            orderFunList.add(new KeyValue<Integer, String>(12, context.getString(R.string.print_logistics_order)));
        }
    }

    public static boolean isMutableShipping(HistoryOrder order) {
        DataManager.getInstance().getRealMutableStock();
        return true;
    }

    /**
     * A null sku gives zero. Otherwise it returns the sku's quantity for that single shop,
     * converted from double.
     */
    public static BigDecimal getShopStock(Sku sku, Long shopId) {
        if (sku == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(shopId, false));
    }

    /**
     * Sums the per-shop stock over the warehouse ids that DataManager marks as shown. If that set
     * is empty, the result is zero.
     */
    public static BigDecimal getAllShopStock(Sku sku) {
        if (sku == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal allShopStock = BigDecimal.ZERO;
        Set<Long> shopIdList = DataManager.getInstance().getShowStockWarehousedList();
        for (Long shopId : shopIdList) {
            allShopStock = BigDecimalUtils.safeAdd(allShopStock, BigDecimalUtils.doubleToBigDecimal(sku.getOneNumByShop(shopId, false)));
        }
        return allShopStock;
    }

    /**
     * Prefers the colour name without size whenever it is non-null and non-empty, and otherwise
     * falls back to color_name, which may itself be null.
     */
    public static String getSkuColorName(Sku sku) {
        if (sku == null) {
            return "";
        }
        if (sku.getColor_name_not_size() != null && !sku.getColor_name_not_size().equals("")) {
            return sku.getColor_name_not_size();
        }
        return sku.getColor_name();
    }

    /**
     * Splits num into whole packs and a loose remainder. With num 25 and packet 12, the remainder
     * is 1 and (25 - 1) / 12 = 2, giving "2,1x1". With num 24 the result is "2". A zero packet
     * gives an empty string.
     */
    public static String calculationStockStr(BigDecimal num, BigDecimal packet) {
        String result;
        if (!BigDecimalUtils.equalZero(packet)) {
            BigDecimal mod = BigDecimalUtils.safeRem(num, packet);
            result = BigDecimalUtils.equalZero(BigDecimalUtils.safeRem(num, packet)) ?
                    PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeDivide(num, packet),
                            PrecisionAndStrategy.getQUANTITY(), true) :
                    PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(num, mod), packet),
                            PrecisionAndStrategy.getQUANTITY(), true) + "," + mod +
                            "x1";
        } else {
            result = "";
        }
        return result;
    }

    /**
     * equals is scale-sensitive, so only a packet exactly equal to BigDecimal.ONE returns the
     * stock untouched. Any other value is divided and truncated toward zero: 25 / 12 gives 2, and
     * -25 / 12 gives -2.
     */
    public static BigDecimal getStockShowByPacket(BigDecimal stock, BigDecimal packet) {
        if (BigDecimal.ONE.equals(packet)) {
            return stock;
        } else {
            return BigDecimalUtils.safeDivide(stock, packet).setScale(0, BigDecimal.ROUND_DOWN);
        }
    }

    /**
     * 点击库存在数量和有货/缺货文字之间切换
     */
    public static void setStock(StockStatusable item, TextView tvStock, boolean showStockStatus, boolean totalHideStockEnable,
                                boolean isInventoryOrder, String stock, int noStockColor, int hasStockColor) {
        // Without showStockStatus, the number is shown plainly and no click listener is set.
        // Inventory orders always use hasStockColor; other orders use noStockColor when the text
        // is negative or "0". With showStockStatus on, the initial mode follows the item's stored
        // flag and a click switches between the number and the available/out-of-stock text.
        String noStockStr = ConstantKeyManager.getInstance().getKeyText(R.string.item_outOfStock);
        String stockStr = ConstantKeyManager.getInstance().getKeyText(R.string.item_availableInStore);
        if (!showStockStatus) {
            if (isInventoryOrder) {
                tvStock.setText(stock);
                tvStock.setTextColor(hasStockColor);
            } else {
                tvStock.setTextColor(stock.contains("-") || stock.equals("0") ? noStockColor : hasStockColor);
                tvStock.setText(stock);
            }
            return;
        }
        // The stored flag means the opposite in inventory orders. The number is shown when the
        // flag is false in an inventory order, or true in any other order. Otherwise the status
        // text is shown.
        if (!item.isStockStatus() && isInventoryOrder || item.isStockStatus() && !isInventoryOrder) {
            boolean noStock = stock.contains("-") || stock.equals("0");
            tvStock.setText(stock);
            tvStock.setTextColor(noStock ? noStockColor : hasStockColor);
        } else {
            boolean noStock = stock.contains("-") || stock.equals("0");
            tvStock.setTextColor(noStock ? noStockColor : hasStockColor);
            tvStock.setText(noStock ? noStockStr : stockStr);
        }
        // The listener closes over the stock string and the two status texts and tells the current
        // mode by comparing the displayed text. The new flag is stored through SessionHelper, so
        // the item must be an OrderItem or a ColorGroupItem, or the cast fails.
        tvStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (totalHideStockEnable && !isInventoryOrder) {
                    return;
                }
                boolean noStock = stock.contains("-") || stock.equals("0");
                // Number currently shown → switch to text and store isInventoryOrder. Text shown →
                // switch back to the number and store the opposite, which matches the initial
                // check above.
                if (!TextUtils.equals(tvStock.getText().toString(), noStockStr)
                        && !TextUtils.equals(tvStock.getText().toString(), stockStr)) {
                    item.setStockStatus(isInventoryOrder);
                    tvStock.setTextColor(noStock ? noStockColor : hasStockColor);
                    tvStock.setText(noStock ? noStockStr : stockStr);
                } else {
                    item.setStockStatus(!isInventoryOrder);
                    tvStock.setTextColor(noStock ? noStockColor : hasStockColor);
                    tvStock.setText(stock);
                }
                if (item instanceof OrderItem) {
                    SessionHelper.INSTANCE.insertOrReplaceOrderItem((OrderItem) item);
                } else {
                    SessionHelper.INSTANCE.insertOrReplaceColorGroup((ColorGroupItem) item);
                }
            }
        });
    }

    /**
     * Draws up to two square badges at the right of the text: the attribute abbreviation when
     * supply resolves to a named attribute, then the remark badge when remarkStr is non-empty. The
     * attribute's full name gates the badge, but the abbreviation is what is drawn.
     */
    public static void setPdaTags(Context context, TextView tag, Long supply, String remarkStr) {
        Paint.FontMetrics fontMetrics = tag.getPaint().getFontMetrics();
        // The badge side is 70% of the font's line height, truncated to int. With ascent -20 and
        // descent 5, that is 25 × 0.7 = 17.5, so 17 px.
        int wh = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);

        TagDrawable tagDrawable = new TagDrawable(wh);
        if (supply != null) {
            Attributes attributeById = SessionHelper.INSTANCE.getAttributeById(supply);
            if (attributeById != null && !TextUtils.isEmpty(attributeById.getName())) {
                tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                        .textColor(Color.WHITE)
                        .width(wh).height(wh).bold()
                        .endConfig()
                        .roundRect((int) DimensionUtils.dip2px(2))
                        .build(attributeById.getName_abbr(), ContextCompat.getColor(context, R.color.attribute_color)));
            }
        }
        if (!TextUtils.isEmpty(remarkStr)) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.public_remark_one), // "备注"
                            ContextCompat.getColor(context, R.color.remark_color)));
        }
        tag.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
    }

    /**
     * 清除标签
     */
    public static void clearTag(TextView tag) {

        tag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    }

    /**
     * Badges are added in a fixed order: attribute, remark (when any item has one), counted
     * (isChecking), full reduction, then N-items. The N-items badge is twice as wide as the
     * others. colorGroupItem must be non-null.
     */
    public static void setTags(Context context, TextView tag, ColorGroupItem colorGroupItem, boolean isChecking) {
        Paint.FontMetrics fontMetrics = tag.getPaint().getFontMetrics();
        int wh = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);

        TagDrawable tagDrawable = new TagDrawable(wh);
        // The attribute is taken from the group object directly, not looked up by id in the
        // session.
        Attributes attributeById = colorGroupItem.getAttributes();
        if (attributeById != null && !TextUtils.isEmpty(attributeById.getName())) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(attributeById.getName_abbr(), ContextCompat.getColor(context, R.color.attribute_color)));
        }
        if (!OrderUtils.isAllNoRemark(colorGroupItem)) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.public_remark_one), // "备注"
                            ContextCompat.getColor(context, R.color.remark_color)));
        }

        if (isChecking) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.inventory_already), // "已盘"
                            ContextCompat.getColor(context, R.color.yellow_F7)));
        }

        if (colorGroupItem.hasFullReduction()) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.order_promotion_full_reduced_title),
                            ContextCompat.getColor(context, R.color.orange_FF6B05)));
        }

        // This label needs the doubled width, so only this badge uses wh * 2.
        if (colorGroupItem.hasNItems()) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh * 2).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.n_yuan_any_items), // N件X元
                            ContextCompat.getColor(context, R.color.orange_FF6B05)));
        }

        tag.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
    }

    /**
     * Only the item's own attribute badge is drawn. The drawable is set even when it holds no
     * badge.
     */
    public static void setTags(Context context, TextView tag, OrderItem orderItem) {
        Paint.FontMetrics fontMetrics = tag.getPaint().getFontMetrics();
        int wh = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);

        TagDrawable tagDrawable = new TagDrawable(wh);
        Attributes attributes = orderItem.getAttributes();
        if (attributes != null && !TextUtils.isEmpty(attributes.getName())) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(attributes.getName_abbr(), ContextCompat.getColor(context, R.color.attribute_color)));
        }
        tag.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
    }

    /**
     * Unlike the other setters, an unset flag removes the drawables instead of setting an empty
     * TagDrawable.
     */
    public static void setInventoryMarkOnly(Context context, TextView tag, boolean already) {
        Paint.FontMetrics fontMetrics = tag.getPaint().getFontMetrics();
        int wh = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);

        TagDrawable tagDrawable = new TagDrawable(wh);

        if (already) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.inventory_already), // "已盘"
                            ContextCompat.getColor(context, R.color.yellow_F7)));
            tag.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
        } else {
            tag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * Each non-null id is resolved through the session, and ids with no named attribute are
     * skipped, so one badge is drawn per resolved attribute in list order. isChecking appends the
     * remark badge in this variant. The list itself must be non-null.
     */
    public static void setTags(Context context, TextView tag, List<Long> attributes, boolean isChecking) {
        Paint.FontMetrics fontMetrics = tag.getPaint().getFontMetrics();
        int wh = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);

        TagDrawable tagDrawable = new TagDrawable(wh);

        for (Long attributeId : attributes) {
            if (attributeId != null) {
                Attributes attributeById = SessionHelper.INSTANCE.getAttributeById(attributeId);
                if (attributeById != null && !TextUtils.isEmpty(attributeById.getName())) {
                    tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                            .textColor(Color.WHITE)
                            .width(wh).height(wh).bold()
                            .endConfig()
                            .roundRect((int) DimensionUtils.dip2px(2))
                            .build(attributeById.getName_abbr(), ContextCompat.getColor(context, R.color.attribute_color)));
                }
            }
        }

        if (isChecking) {
            tagDrawable.addDrawable(TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .width(wh).height(wh).bold()
                    .endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2))
                    .build(getKeyText(R.string.public_remark_one), // "备注"
                            ContextCompat.getColor(context, R.color.remark_color)));
        }
        tag.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
    }

    /**
     * The item's price wins when it converts to a non-null value. Otherwise the product's customer
     * price for the current cart customer's vip level, customer type and this sku is used. Zero is
     * returned when neither gives a price.
     */
    public static BigDecimal getPrice(@Nullable OrderItem orderItem, Sku sku, @Nullable ColorGroupItem cgItem, Product product) {
        BigDecimal price = null;

        if (orderItem != null) {
            price = BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice());
        }

        if (price == null) {
            if (product != null) {
                price = product.getCustomerPrice(Shopcart.getInstance().customer().getVip(), Shopcart.getInstance().customer().getType(), sku);
            }
        }

        return price == null ? BigDecimal.ZERO : price;
    }

    /**
     * Pack size is resolved in order: item, then group, then product, then 0. A zero result makes
     * every total that multiplies by it zero.
     */
    public static Integer getPacket(@Nullable OrderItem orderItem, @Nullable ColorGroupItem cgItem, Product product) {
        Integer pakcetNum = null;

        if (orderItem != null) {
            pakcetNum = orderItem.getNum_per_pack();
        }

        if (pakcetNum == null && cgItem != null) {
            pakcetNum = cgItem.getNum_per_pack();
        }

        if (pakcetNum == null && product != null) {
            pakcetNum = product.getNum_per_pack();
        }

        if (pakcetNum == null) {
            pakcetNum = 0;
        }

        return pakcetNum;
    }

    /**
     * An item with a null sale takes the sku's customer sale (vip level, customer type, promotion
     * flag), so sku must be non-null in that case. If the item gives nothing, the group discount,
     * then the product sale, then 1 are tried.
     */
    public static BigDecimal getDiscount(Sku sku, @Nullable OrderItem orderItem, @Nullable ColorGroupItem cgItem, Product product) {
        BigDecimal discount = null;

        if (orderItem != null) {
            if (orderItem.getSale() == null) {
                discount = sku.getCustomerSale(Shopcart.getInstance().customer().getVip(), Shopcart.getInstance().customer().getType(), orderItem.isPromotion());
            } else {
                discount = BigDecimalUtils.doubleToBigDecimal(orderItem.getSale());
            }
        }

        if (discount == null && cgItem != null) {
            discount = BigDecimalUtils.doubleToBigDecimal(cgItem.getDiscount());
        }

        if (discount == null && product != null) {
            discount = BigDecimalUtils.doubleToBigDecimal(product.getSale());
        }

        if (discount == null) {
            discount = BigDecimal.ONE;
        }

        return discount;
    }

    /**
     * Computes num × round(discount × price, PRICE_AFTER_DISCOUNT) × packet, rounds it with
     * PRICE_SKU_SUB and strips trailing zeros. Inventory uses the counted stock number. For
     * example, price 10 and discount 0.85 give 8.5; with num 3 and packet 2 the result is 51.
     * hidePrice returns zero at once.
     */
    public static BigDecimal getPdaItemPrice(PdaCartItem pdaCartItem, Double discount, boolean hidePrice, boolean isInventory) {
        BigDecimal totalPrice = BigDecimal.ZERO;
        if (hidePrice) {
            return totalPrice;
        }
        BigDecimal num = BigDecimalUtils.doubleToBigDecimal(isInventory ? pdaCartItem.getStockNum() : pdaCartItem.getNum());
        BigDecimal afterDiscountPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(
                BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(discount),
                        BigDecimalUtils.doubleToBigDecimal(pdaCartItem.getPrice())),
                PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeAdd(totalPrice,
                BigDecimalUtils.safeMultiply(BigDecimalUtils.safeMultiply(num, afterDiscountPrice),
                        BigDecimalUtils.intToBigDecimal(pdaCartItem.getPacket()))),
                PrecisionAndStrategy.getPRICE_SKU_SUB()).stripTrailingZeros();
    }

    /**
     * A product with a non-zero dtime, or an empty group, returns zero without writing. Otherwise
     * the price is summed over items using each item's own price, discount and pack size. The
     * group's totalPrice is then written and saved to the database, even when price hiding left
     * the sum at zero.
     */
    public static BigDecimal getTotalPrice(ColorGroupItem colorGroupItem, Product product) {

        if (product != null && product.getDtime() != 0l) {
            return BigDecimal.ZERO;
        }

        if (colorGroupItem == null || colorGroupItem.getOrderItemList() == null || colorGroupItem.getOrderItemList().size() < 1) {
            return BigDecimal.ZERO;
        }

        BigDecimal totalPrice = BigDecimal.ZERO;
        if (!DataManager.getInstance().getHidePriceInEnable()) {
            // Order items and skus are paired by index up to the shorter list, so both lists must
            // be in the same size order. Extra entries in the longer list are ignored.
            int min = Math.min(colorGroupItem.getOrderItemList().size(), colorGroupItem.getSkuList().size());
            for (int i = 0; i < min; i++) {
                OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
                Sku sku = colorGroupItem.getSkuList().get(i);
                BigDecimal skuNum = BigDecimalUtils.doubleToBigDecimal(orderItem.getNum());
                BigDecimal price = getPrice(orderItem, sku, colorGroupItem, product);

                BigDecimal discount = getDiscount(sku, orderItem, colorGroupItem, product);
                BigDecimal afterDiscountPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeMultiply(discount, price),
                        PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());

                BigDecimal packet = BigDecimalUtils.intToBigDecimal(getPacket(orderItem, colorGroupItem, product));
                // The running sum is rounded after every item, so rounding applies step by step.
                // For example, items 2 × 8.5 × 1 and 1 × 3.3 × 1 accumulate 17 then 20.3.
                totalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeAdd(totalPrice,
                        BigDecimalUtils.safeMultiply(packet,
                                BigDecimalUtils.safeMultiply(skuNum, afterDiscountPrice))), PrecisionAndStrategy.getPRICE_SKU_SUB());
            }
        }

        colorGroupItem.setTotalPrice(BigDecimalUtils.bigDecimalToDouble(totalPrice));
        colorGroupItem.update(); // 并且更新数据库

        return totalPrice;
    }

    /**
     * Same as the four-argument form with updateDb true, so the total is always saved.
     */
    public static BigDecimal getTotalPrice(ColorGroupItem colorGroupItem, Product product, Double discount) {
        return getTotalPrice(colorGroupItem, product, discount, true);
    }

    /**
     * Differs from the two-argument form: one caller-given discount applies to every item instead
     * of getDiscount, and inventory carts multiply by the counted stock number. Roaming price
     * hiding returns zero. A deleted product returns zero only while the cart is not being edited.
     * Early returns never touch the stored total.
     */
    public static BigDecimal getTotalPrice(ColorGroupItem colorGroupItem, Product product, Double discount, boolean updateDb) {
        if (Shopcart.getInstance().roamHidePrice()) {
            return BigDecimal.ZERO;
        }

        // While editing, a deleted product still gets its price, so an existing order keeps its
        // amounts.
        if (product != null && product.getDtime() != 0L && !Shopcart.getInstance().current().inEdit()) {
            return BigDecimal.ZERO;
        }

        if (colorGroupItem == null || colorGroupItem.getOrderItemList() == null || colorGroupItem.getOrderItemList().size() < 1) {
            return BigDecimal.ZERO;
        }

        BigDecimal totalPrice = BigDecimal.ZERO;
        if (!DataManager.getInstance().getHidePriceInEnable()) {
            int min = Math.min(colorGroupItem.getOrderItemList().size(), colorGroupItem.getSkuList().size());
            for (int i = 0; i < min; i++) {
                OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
                Sku sku = colorGroupItem.getSkuList().get(i);
                // Inventory carts value the counted quantity (stockNumber); other carts value the
                // ordered quantity (num).
                BigDecimal skuNum = BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().current().isInventoryOrder()
                        ? orderItem.getStockNumber() : orderItem.getNum());
                BigDecimal afterDiscountPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(
                        BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(discount),
                                getPrice(orderItem, sku, colorGroupItem, product)),
                        PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT());
                BigDecimal packet = BigDecimalUtils.intToBigDecimal(getPacket(orderItem, colorGroupItem, product));
                totalPrice = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeAdd(totalPrice,
                        BigDecimalUtils.safeMultiply(BigDecimalUtils.safeMultiply(skuNum, afterDiscountPrice), packet)),
                        PrecisionAndStrategy.getPRICE_SKU_SUB());
            }
        }

        // With updateDb false, only the return value carries the total; the group's stored
        // totalPrice keeps its old value.
        if (updateDb) {
            colorGroupItem.setTotalPrice(BigDecimalUtils.bigDecimalToDouble(totalPrice));
            colorGroupItem.update();
        }
        DataManager.getInstance().getPluginStatus(232);
        return totalPrice;
    }

    /**
     * Runs only when plugin status 217 is on. The weight is the sum of num × pack size over all
     * items, times the product's unit weight. For example, num 3, packet 2 and weight 0.5 give 3.
     * The product must be non-null, and the group's totalWeight is saved.
     */
    public static void updateWeight(ColorGroupItem colorGroupItem, Product product) {
        if (!DataManager.getInstance().getPluginStatus(217)) {
            return;
        }
        L.i("数据库更新重量");
        BigDecimal totalWeight = BigDecimal.ZERO;
        List<OrderItem> orderItemList = colorGroupItem.getOrderItemList();
        for (int i = 0; i < orderItemList.size(); i++) {
            OrderItem orderItem = orderItemList.get(i);
            BigDecimal num = BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(orderItem.getNum()),
                    BigDecimalUtils.intToBigDecimal(getPacket(orderItem, colorGroupItem, product)));
            totalWeight = BigDecimalUtils.safeAdd(totalWeight,
                    BigDecimalUtils.safeMultiply(num, BigDecimalUtils.doubleToBigDecimal(product.getWeight())));
        }
        colorGroupItem.setTotalWeight(BigDecimalUtils.bigDecimalToDouble(totalWeight));
        colorGroupItem.update();
    }

    /**
     * Like getTotalNumber(Product), but it adds each group's freshly computed real total instead
     * of the stored totalNumber.
     */
    public static BigDecimal getRealTotalNumber(Product product) {
        BigDecimal totalNumber = BigDecimal.ZERO;
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        List<ColorGroupItem> colorGroupItems = sessionHelper.queryColorGroupItem(product);
        for (ColorGroupItem colorGroupItem : colorGroupItems) {
            if (shouldAddToCart(colorGroupItem)) {
                totalNumber = BigDecimalUtils.safeAdd(totalNumber, getRealTotalNumber(colorGroupItem));
            }
        }
        return totalNumber;
    }

    /**
     * Inventory carts sum stockNumber only over changed items. For example, counted items at 3
     * (changed) and 5 (unchanged) give 3. Other carts use the session calculation with the real
     * flag set. Both paths refresh realTotalNumber and totalNumber on the group in memory only;
     * nothing is saved here.
     */
    public static BigDecimal getRealTotalNumber(ColorGroupItem colorGroupItem) {

        if (colorGroupItem == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal totalNum = BigDecimal.ZERO;

        // In inventory mode the returned value and realTotalNumber cover only counted items, while
        // totalNumber still comes from the session calculation.
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (OrderUtils.isStockChange(orderItem)) {
                    totalNum = BigDecimalUtils.safeAdd(totalNum,
                            BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber()));
                }
            }
        } else {
            totalNum = BigDecimalUtils.doubleToBigDecimal(SessionHelper.INSTANCE.calculationColorGroupNum(colorGroupItem, true));
        }

        colorGroupItem.setRealTotalNumber(BigDecimalUtils.bigDecimalToDouble(totalNum));
        colorGroupItem.setTotalNumber(SessionHelper.INSTANCE.calculationColorGroupNum(colorGroupItem, false));

        return totalNum;
    }

    /**
     * Recomputes both totals with the session calculation, stores them on the group in memory, and
     * returns the non-real one. A null group returns 0.
     */
    public static double getTotalNumber(ColorGroupItem colorGroupItem) {
        if (colorGroupItem == null) {
            return 0;
        }
        SessionHelper sessionHelper = SessionHelper.INSTANCE;
        colorGroupItem.setRealTotalNumber(sessionHelper.calculationColorGroupNum(colorGroupItem, true));
        colorGroupItem.setTotalNumber(sessionHelper.calculationColorGroupNum(colorGroupItem, false));

        return colorGroupItem.getTotalNumber();
    }

    /**
     * 颜色组增加数量
     *
     * @return 0: 参数非法，1：自动属性不合法，2：成功
     */
    public static int ColorGroupItemAdd(Context context, ColorGroupItem colorGroupItem, int position,
                                        boolean isVip) {

        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {

            // The cart-limit check runs before any change, so a full cart leaves every item
            // untouched and returns ARG_ILLEGAL.
            if (Shopcart.getInstance().isBeyondCartSku(context, colorGroupItem.getProduct_id())) {
                return OPERATION_STATE_ARG_ILLEGAL;
            }
            // isVip是否检查自动设置属性
            if (isVip && isOrderTypeSupportAttribute()) {
                //判断是否为自动属性
                if (isAutoAttributeGroup(colorGroupItem)) {
                    //不全为负数的情况下
                    if (!isAllNegativeNumber(colorGroupItem)) {
                        // A group marked for auto return may only be increased while every item is
                        // negative, so that adding moves toward zero. For example, nums [-2, -1]
                        // are allowed, while [-2, 0] are refused.
                        return OPERATION_STATE_FAILED;
                    }
                }
            }

            List<OrderItem> orderItemList = colorGroupItem.getOrderItemList();
            int size = orderItemList.size();
            for (int i = 0; i < size; i++) {
                OrderItem orderItem = orderItemList.get(i);
                // isButton false skips the item-level return-marker guard. Batch mode defers the
                // per-item volume check to the single check after the loop. An empty sn skips
                // serial tracking.
                OrderItemAdd(context, orderItem, false, false, true, true, "");
            }

            // The volume is checked once for the product after all items change, and then the list
            // is stored for the given position.
            Shopcart.getInstance().checkProductVolume(colorGroupItem.getProduct_id());
            Shopcart.getInstance().insertOrReplaceList(colorGroupItem.getOrderItemList(), colorGroupItem.getProduct_id(),
                    position);

        } else {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        return OPERATION_STATE_SUCCESS;
    }

    /**
     * 颜色组减少数量
     *
     * @return 0: 参数非法，2：成功，3：退货数量不足，5：已设置自动退货属性
     */
    public static int ColorGroupItemSub(Context context, ColorGroupItem colorGroupItem, int position,
                                        boolean isVip, boolean isButton) {

        // When returns are not allowed for this cart type, the whole decrement is refused up front
        // if any item would go below its floor. That way, no item is changed part-way through.
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {

            if (checkDocReturnOrder(Shopcart.getInstance().current().getType())) {
                if (isHasNegativeNumber(colorGroupItem)) {
                    return OPERATION_STATE_SUB_FAILED;
                }
            }

            if (Shopcart.getInstance().isBeyondCartSku(context, colorGroupItem.getProduct_id())) {
                return OPERATION_STATE_ARG_ILLEGAL;
            }

            List<OrderItem> orderItemList = colorGroupItem.getOrderItemList();
            int size = orderItemList.size();
            for (int i = 0; i < size; i++) {
                OrderItem orderItem = orderItemList.get(i);
                // isButton is passed as the item-level batch flag, and the item-level button flag
                // is false. The auto-return attribute is therefore decided once for the group
                // after the loop, not per item.
                OrderItemSub(context, colorGroupItem, orderItem, false, false, isButton,
                        false, true, "");
            }
            // After the decrement, a group that is not yet marked for return but holds any
            // negative item is given the auto return attribute, and the method returns
            // SUB_AUTO_ATTRIBUTE. That path skips the insertOrReplaceList call below.
            if (isVip && isOrderTypeSupportAttribute()) {
                //判断是否不为自动属性
                if (!isAutoAttributeGroup(colorGroupItem)) {
                    //存在负数的情况下
                    if (!isAllPositiveNumber(colorGroupItem)) {
                        Shopcart.getInstance().setAttribute(colorGroupItem, getAutoAttributeReturn(), isButton, false, true, true);
                        return OPERATION_STATE_SUB_AUTO_ATTRIBUTE;
                    }
                }
            }

            Shopcart.getInstance().insertOrReplaceList(colorGroupItem.getOrderItemList(), colorGroupItem.getProduct_id(),
                    position);
        } else {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        return OPERATION_STATE_SUCCESS;
    }

    /**
     * Opens the detail page in view mode (isEdit false).
     */
    public static void loadOrderReview(Context context, String orderId, String orderCode, int orderType) {
        loadOrderReview(context, orderId, orderCode, orderType, false);
    }

    /**
     * Builds the detail URL for the order, adds doc_id as a query parameter and opens it in
     * WebActivity. JavaScript is enabled, caching is disabled, and the title is "#" plus the order
     * code. isEdit is passed as show_more.
     */
    public static void loadOrderReview(Context context, String orderId, String orderCode, int orderType, boolean isEdit) {
        L.i("加载订单详情 " + orderId + "  " + orderCode + "  " + orderType);

        DataManager.getInstance().getLanguage();
        // Type 8 opens the inventory detail page, and every other type opens the document detail
        // page, whose URL takes the order's id in its path (%s). doc_id is appended as a query parameter.
        String url = orderType == Order.TYPE_INVENTORY ? MMKVHelper.INSTANCE.getInventoryDetailUrl()
                : String.format(DataManager.getInstance().getConfig().getDocDetail(), orderId);
        // doc_id is added to whichever base URL was chosen, so the inventory page receives the
        // order id even though its URL has no path placeholder.
        url = translateUrlWithQueryParams(url, getOrderUriQueryParamsMap(orderId));
        Intent t = new Intent(context, WebActivity.class);
        t.putExtra("WEB_TITLE", String.format("#%s", orderCode));
        t.putExtra("WEB_URL", url);
        t.putExtra("WEB_JS_ENABLE", true);
        t.putExtra("WEB_CACHE_ENABLE", false);
        t.putExtra("ORDER_ID", orderId);
        t.putExtra("show_more", isEdit);
        context.startActivity(t);

    }

    /**
     * Uri.Builder keeps the base URL's existing query and appends each entry, encoding keys and
     * values. Map iteration order sets parameter order.
     */
    private static String translateUrlWithQueryParams(String baseUrl, Map<String, String> queryParams) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
            uriBuilder.appendQueryParameter(queryParam.getKey(), queryParam.getValue()).build();
        }
        Uri uri = uriBuilder.build();
        return uri.toString();
    }

    /**
     * Uses a fresh map holding only doc_id, so other callers cannot add parameters through it.
     */
    private static Map<String, String> getOrderUriQueryParamsMap(String orderId) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("doc_id", orderId);
        return queryParams;
    }

    /**
     * Only "inventoryDocDetail" maps to the inventory type; every other description falls back to
     * the default type. A null stepDesc throws in the string switch.
     */
    public static int getOrderTypeByDesc(String stepDesc) {
        int orderType = Order.TYPE_DEFAULT;
        switch (stepDesc) {
            case "inventoryDocDetail":
                orderType = Order.TYPE_INVENTORY;
                break;
            default:
                break;
        }
        return orderType;
    }

    /**
     * 颜色组设置数量
     *
     * @return 0: 参数非法，1，属性设置不合法，2成功
     */
    public static int ColorGroupItemSetNumber(Context context, ColorGroupItem colorGroupItem,
                                              final int position, Double num, boolean checkAttribute, boolean isNumButton, boolean batchAdd,
                                              boolean ignoreAutoReturn, boolean calSizeRatio) {

        // Applies the same num to every item through OrderItemSetNumber with ignoreZero false, so
        // items get no attribute of their own. A FAILED from any item stops the loop at once;
        // earlier items keep their new value, and nothing is stored.
        if (colorGroupItem != null && colorGroupItem.getOrderItemList() != null) {

            int size = colorGroupItem.getOrderItemList().size();
            for (int i = 0; i < size; i++) {
                OrderItem orderItem = colorGroupItem.getOrderItemList().get(i);
                // With ignoreAutoReturn, only sizes that already hold a quantity change. For
                // example, nums [0, 2, 3] set to 5 become [0, 5, 5].
                if (ignoreAutoReturn && (orderItem.getNum() == 0d)) {
                    continue;
                }
                // The setter's result is checked only for FAILED; ARG_ILLEGAL cannot occur here
                // because both arguments are non-null.
                int resultCode = OrderItemSetNumber(context, colorGroupItem, orderItem, num,
                        checkAttribute, isNumButton, batchAdd, false, calSizeRatio);
                if (OPERATION_STATE_FAILED == resultCode) {
                    return OPERATION_STATE_FAILED;
                }
            }
            // After a direct set (not the number button) in a type that supports attributes, any
            // negative item marks the whole group for return. The method then returns FAILED
            // without storing the list below.
            if (checkAttribute && !isNumButton && isOrderTypeSupportAttribute()) {
                if (!isAllPositiveNumber(colorGroupItem)) { // 设置之后, 判断是否包含负数量, 包含则需要设置属性
                    Shopcart.getInstance().setAttribute(colorGroupItem,
                            getAutoAttributeReturn(), batchAdd, false, true, true);
                    return OPERATION_STATE_FAILED;
                }

            }
            Shopcart.getInstance().insertOrReplaceList(colorGroupItem.getOrderItemList(), colorGroupItem.getProduct_id(),
                    position);

        } else {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        return OPERATION_STATE_SUCCESS;
    }

    /**
     * Order项设置数量
     *
     * @return 0: 参数非法，1：属性设置不合法，2：成功
     */
    public static int OrderItemSetNumber(Context context, ColorGroupItem colorGroupItem,
                                         OrderItem orderItem, double num, boolean checkAttribute, boolean isNumButton,
                                         boolean batchAdd, boolean ignoreZero, boolean calSizeRatio) {
        // With size ratios enabled and calSizeRatio set, the requested count is multiplied by the
        // size's ratio. For example, ratio 6 with num 2 stores 12. Inventory carts record the
        // history and then set both stockNumber and num. Other carts change the item only when the
        // value differs.
        if (orderItem == null || colorGroupItem == null) {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        // The product is read from the session by the item's product id; a null product skips the
        // ratio scaling.
        Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
        if (product != null && EnableCenter.isProductSizeRatioEnable(product) && calSizeRatio) {
            BigDecimal ratio = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
            num = ratio.doubleValue() * num;
        }

        // Inventory carts skip every attribute rule, and the value is set even when it is
        // unchanged.
        if (Shopcart.getInstance().current().isInventoryOrder()) {  //盘点订单
            if (orderItem.getStockNumber() != num) {
                Shopcart.getInstance().checkProductVolume(colorGroupItem.getProduct_id());
            }
            // History must be written before setStockNumber, because it captures the old counted
            // number as the from-value.
            InventoryHistoryHelper.INSTANCE
                    .addInventoryHistory(orderItem.getSkuId(),
                            BigDecimal.valueOf(orderItem.getStockNumber()),
                            BigDecimal.valueOf(num));
            InventoryHistoryHelper.INSTANCE.confirmStockAuto(orderItem);
            orderItem.setStockNumber(num);
            orderItem.setNum(num);
        } else {    //默认订单
            // An unchanged value returns SUCCESS without a dialog, volume check or attribute
            // change.
            if (num != orderItem.getNum()) {
                // From the number button, a positive value in an attribute-supporting type shows
                // the illegal-return dialog and returns FAILED. num is not written.
                if (checkAttribute && isNumButton && num > 0) {
                    if (isOrderTypeSupportAttribute()) {
                        showAutoAttributeIllegalDialog(context);
                        return OPERATION_STATE_FAILED;
                    }
                }
                // Advance orders cannot hold negative quantities, so a negative request becomes 0.
                if (Shopcart.getInstance().current().isAdvanceOrder() && num < 0) {
                    num = 0;
                }
                // 数量变化才检查
                if (orderItem.getNum() != num) {
                    Shopcart.getInstance().checkProductVolume(colorGroupItem.getProduct_id());
                }
                // The value after clamping is stored. For example, an advance order at 0 asked for
                // -3 stays at 0, and the volume check above is skipped.
                orderItem.setNum(num);

                // 判断自动设置属性
                if (ignoreZero && checkAttribute && !isNumButton && isOrderTypeSupportAttribute()
                        && orderItem.getNum() < 0) {
                    // Only the ignoreZero path sets the return attribute per item. It returns
                    // FAILED even though the new quantity is already on the item.
                    Shopcart.getInstance().setAttribute(colorGroupItem, orderItem,
                            getAutoAttributeReturn(), batchAdd, false, true);
                    return OPERATION_STATE_FAILED;
                }
            }
        }
        return OPERATION_STATE_SUCCESS;
    }

    /**
     * Order项增加数量
     *
     * @return 0: 参数非法，1：失败，2：成功，4：SN重复
     */
    public static int OrderItemAdd(Context context, OrderItem orderItem, boolean isButton, boolean noZeroBack,
                                   boolean isBatchAdd, boolean calSizeRatio, String sn) {
        // Guards run in order: null item, cart limit, then the return-marker rule. All of them
        // return before any serial or quantity change, so a refused add leaves the item untouched.
        if (orderItem == null) {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        if (Shopcart.getInstance().isBeyondCartSku(context, orderItem.getProduct_id())) {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        // A single button add on an item marked for return is refused while its quantity is zero
        // or more, in attribute-supporting types. For example, -1 may rise to 0, but 0 may not
        // rise to 1.
        if (isButton && isAutoReturnAttributeOrderItem(orderItem)) {
            if (!isBatchAdd && isOrderTypeSupportAttribute() && orderItem.getNum() >= 0) {
                return OPERATION_STATE_FAILED;
            }
        }

        // With plugin status 249 on, each serial number may be added once. A repeat returns
        // SN_UNIQUE_FAILED without changing the quantity. A new serial moves from the item's
        // negative set to its positive set, so a serial scanned out earlier can be scanned in
        // again.
        if (sn != null && !sn.isEmpty() && DataManager.getInstance().getPluginStatus(249)) {
            if (orderItem.isSnUniquePositiveExist(sn)) {
                return OPERATION_STATE_SCAN_SN_UNIQUE_FAILED;
            } else {
                orderItem.removeSnNegativeUnique(sn);
                orderItem.addSnPositiveUnique(sn);
            }
        }
        // 如果有规格,获取规格对应的倍数
        BigDecimal multiple = BigDecimal.ONE;
        // The step is 1, or the size ratio when ratios are enabled and calSizeRatio is set. For
        // example, ratio 6 takes num 12 to 18.
        Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
        if (EnableCenter.isProductSizeRatioEnable(product) && calSizeRatio) {
            multiple = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
        }
        // Inventory carts raise the counted stockNumber and mirror it into num, recording old →
        // new history. Other carts raise num only.
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            BigDecimal step = BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber());
            BigDecimal stockNumber = BigDecimalUtils.safeAdd(step /*原库存*/, multiple/*规格倍数*/);
            orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(stockNumber));
            orderItem.setNum(BigDecimalUtils.bigDecimalToDouble(stockNumber));
            InventoryHistoryHelper.INSTANCE
                    .addInventoryHistory(orderItem.getSkuId(),
                            step, stockNumber);
            InventoryHistoryHelper.INSTANCE.confirmStockAuto(orderItem);
        } else {

            BigDecimal num = BigDecimalUtils.doubleToBigDecimal(orderItem.getNum());
            num = BigDecimalUtils.safeAdd(num, multiple);
            orderItem.setNum(BigDecimalUtils.bigDecimalToDouble(num));
        }

        // Batch callers run one volume check for the whole group afterwards, so it is skipped per
        // item here.
        if (!isBatchAdd) {
            Shopcart.getInstance().checkProductVolume(orderItem.getProduct_id());
        }

        return OPERATION_STATE_SUCCESS;
    }

    /**
     * Order项减少数量
     *
     * @return 0: 参数非法，2：成功，3：退货数量不足，4：SN重复，5：已设置自动退货属性
     */
    public static int OrderItemSub(Context context, ColorGroupItem colorGroupItem, OrderItem orderItem,
                                   boolean isButton, boolean noZeroBack, boolean isBatchAdd, boolean noDifferBack, boolean calSizeRatio, String sn) {

        // The return rule, cart limit and serial checks all run before the quantity changes.
        // Unlike OrderItemAdd, the volume is always checked, even in batch mode. A button
        // subtraction that leaves the quantity negative in an attribute-supporting type marks the
        // item for return, unless noZeroBack is set.
        if (orderItem == null) {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
        boolean isCalSizeRatio = EnableCenter.isProductSizeRatioEnable(product) && calSizeRatio;
        // When returns are not allowed, the step must not cross zero. With a ratio, num 2 and
        // ratio 3 give 2 - 3 < 0 and SUB_FAILED. Without a ratio, any num of zero or less is
        // refused.
        if (checkDocReturnOrder(Shopcart.getInstance().current().getType())) {
            BigDecimal num = BigDecimalUtils.doubleToBigDecimal(orderItem.getNum());
            if (isCalSizeRatio) {
                BigDecimal ratio = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
                if (isResultAfterSubNegative(num, ratio)) {
                    return OPERATION_STATE_SUB_FAILED;
                }
            } else if (BigDecimalUtils.lessEqualZero(num)) {
                return OPERATION_STATE_SUB_FAILED;
            }
        }
        if (Shopcart.getInstance().isBeyondCartSku(context, orderItem.getProduct_id())) {
            return OPERATION_STATE_ARG_ILLEGAL;
        }
        // The mirror of OrderItemAdd's serial rule: a serial already in the negative set is
        // refused, and otherwise it moves from the positive set to the negative set.
        if (sn != null && !sn.isEmpty() && DataManager.getInstance().getPluginStatus(249)) {
            if (orderItem.isSnUniqueNegativeExist(sn)) {
                return OPERATION_STATE_SCAN_SN_UNIQUE_FAILED;
            } else {
                orderItem.removeSnPositiveUnique(sn);
                orderItem.addSnNegativeUnique(sn);
            }
        }
        // 如果有规格,获取规格对应的倍数
        BigDecimal multiple = BigDecimal.ONE;
        if (isCalSizeRatio) {
            multiple = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
        }
        // Inventory carts lower the counted stockNumber and mirror it into num, recording history.
        // Other carts lower num only.
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            BigDecimal step = BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber());
            BigDecimal stockNumber = BigDecimalUtils.safeSubtract(step /*原库存*/, multiple/*规格倍数*/);
            orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(stockNumber));
            orderItem.setNum(BigDecimalUtils.bigDecimalToDouble(stockNumber));
            InventoryHistoryHelper.INSTANCE
                    .addInventoryHistory(orderItem.getSkuId(),
                            step, stockNumber);
            InventoryHistoryHelper.INSTANCE.confirmStockAuto(orderItem);
        } else {
            BigDecimal num = BigDecimalUtils.doubleToBigDecimal(orderItem.getNum());
            num = BigDecimalUtils.safeSubtract(num, multiple);
            orderItem.setNum(BigDecimalUtils.bigDecimalToDouble(num));
        }
        // Runs on every successful subtraction, including batch ones, unlike OrderItemAdd.
        Shopcart.getInstance().checkProductVolume(orderItem.getProduct_id());

        // 判断自动设置属性
        if (isButton && isOrderTypeSupportAttribute() && !noZeroBack && orderItem.getNum() < 0) {
            // The item gets the auto return attribute, and the result SUB_AUTO_ATTRIBUTE tells the
            // caller that the quantity changed and the marker was applied.
            Shopcart.getInstance().setAttribute(colorGroupItem, orderItem,
                    getAutoAttributeReturn(), isBatchAdd, false, true);
            return OPERATION_STATE_SUB_AUTO_ATTRIBUTE;
        }
        return OPERATION_STATE_SUCCESS;
    }

    /**
     * Purchase and transfer orders always use sale history. Default and advance orders use it only
     * for customers that are not retail; other types never do. customer must be non-null when the
     * first clause is evaluated.
     */
    public static boolean isSaleHistoryOrder(int type, Customer customer) {
        return (Order.TYPE_DEFAULT == type && customer.isNotRetailCustomer()) ||
                Order.TYPE_PURCHASE == type ||
                Order.TYPE_TRANSFER == type ||
                (Order.TYPE_ADVANCE == type && customer.isNotRetailCustomer());
    }

    /**
     * True when the allow-return permission is off and the type is default, purchase or retail. In
     * that case OrderItemSub and ColorGroupItemSub refuse to take quantities below zero.
     */
    public static boolean checkDocReturnOrder(int orderType) {
        return !ConfigCenterManager.INSTANCE.getPermission().isAllowDocReturnEnable() &&
                (orderType == Order.TYPE_DEFAULT || orderType == Order.TYPE_PURCHASE || orderType == Order.TYPE_RETAIL);
    }

    @Nullable
    public static List<ColorGroupItem> getCartRelationColorGroup(ColorGroupItem colorGroupItem, List<ShopCartAdapter.CartItem> cartItems) {
        // Collects the other cart groups with the same colour, product and order but a different
        // id. Rows without a group are skipped. It returns null, never an empty list, when nothing
        // matches. The ids of the given group must be non-null because equals is called on them.
        if (colorGroupItem == null || cartItems == null) {
            return null;
        }

        List<ColorGroupItem> result = null;

        int size = cartItems.size();
        for (int i = 0; i < size; i++) {
            ShopCartAdapter.CartItem cartItem = cartItems.get(i);
            if (cartItem.colorGroupItem == null) {
                continue;
            }

            // The self-exclusion uses the group id, so duplicates of the same colour in one order
            // are found, but the passed group never is.
            if (colorGroupItem.getColor_id().equals(cartItem.colorGroupItem.getColor_id()) && // 同一个颜色
                    !colorGroupItem.getId().equals(cartItem.colorGroupItem.getId()) && // 不是自己
                    colorGroupItem.getProduct_id().equals(cartItem.colorGroupItem.getProduct_id()) && // 同一个商品
                    colorGroupItem.getOrderId().equals(cartItem.colorGroupItem.getOrderId())) // 归属同一个订单
            {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(cartItem.colorGroupItem);
            }
        }

        return result;
    }

    @Nullable
    public static List<ColorGroupItem> getRelationColorGroup(ColorGroupItem colorGroupItem, List<ColorGroupItem> colorGroupItemList) {
        // The same matching as getCartRelationColorGroup, over a plain list. Entries must be
        // non-null, since sameColor is dereferenced without a check.
        if (colorGroupItem == null || colorGroupItemList == null) {
            return null;
        }

        List<ColorGroupItem> result = null;

        int size = colorGroupItemList.size();
        for (int i = 0; i < size; i++) {
            ColorGroupItem sameColor = colorGroupItemList.get(i);
            if (colorGroupItem.getColor_id().equals(sameColor.getColor_id()) && // 同一个颜色
                    !colorGroupItem.getId().equals(sameColor.getId()) && // 不是自己
                    colorGroupItem.getProduct_id().equals(sameColor.getProduct_id()) && // 同一个商品
                    colorGroupItem.getOrderId().equals(sameColor.getOrderId())) // 归属同一个订单
            {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(sameColor);
            }
        }

        return result;
    }

    @Nullable
    public static List<OrderItem> getRelationOrderItem(int position, OrderItem self,
                                                       List<ColorGroupItem> colorGroupItemList) {
        // For each group, takes the item at the same size index and keeps it when its quantity is
        // not zero. Groups with fewer items than position + 1 are skipped. It returns null when
        // nothing qualifies.
        if (self == null || colorGroupItemList == null) {
            return null;
        }

        List<OrderItem> result = null;

        int size = colorGroupItemList.size();
        for (int i = 0; i < size; i++) {
            ColorGroupItem colorGroupItem = colorGroupItemList.get(i);
            // The index is treated as the same size across groups, so every group's item list must
            // be in the same size order.
            if (colorGroupItem != null && colorGroupItem.getOrderItemList().size() > position) {
                OrderItem sameSize = colorGroupItem.getOrderItemList().get(position);
                if (sameSize.getNum() != 0) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(sameSize);
                }
            }
        }
        return result;
    }

    /**
     * Inventory carts keep a group when any item counts as changed. Other carts reload the sku
     * list, recompute totals and keep the group when the total is non-zero and skus exist. A
     * negative total such as -2 counts, since only zero is excluded.
     */
    public static boolean shouldAddToCart(ColorGroupItem colorGroupItem) {
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                if (orderItem != null && OrderUtils.isStockChange(orderItem)) {
                    return true;
                }
            }
        } else {
            // resetSkuList runs before the totals are recomputed, so the sku check and the total
            // see the same reloaded list.
            colorGroupItem.resetSkuList();
            List<Sku> skuList = colorGroupItem.getSkuList();
            double num = OrderUtils.getTotalNumber(colorGroupItem);
            return num != 0 && skuList != null && skuList.size() > 0;
        }
        return false;
    }

    /**
     * Both buttons have null listeners, so either one only closes the dialog. The caller has
     * already decided to return FAILED.
     */
    public static void showAutoAttributeIllegalDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.public_tips)
                .setMessage(R.string.public_return_goods_cannot_less_than_zero)
                .setPositiveButton(R.string.public_OK, null)
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    /**
     * Sets the same per-item confirmation as confirmStockColorGroupItem, but saves the items
     * through SessionHelper.updateOrderItems instead of Shopcart, and runs no volume check. A null
     * group or list does nothing.
     */
    public static void confirmStockAuto(ColorGroupItem item) {
        if (item == null || item.getOrderItemList() == null) return;
        int size = item.getOrderItemList().size();
        for (int j = 0; j < size; j++) {
            OrderItem orderItem = item.getOrderItemList().get(j);
            if (orderItem != null) {
                orderItem.setStockNumber(orderItem.getStock());
                orderItem.setNum(orderItem.getStockNumber());
                orderItem.setConfirmStock(true);
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(item.getOrderItemList());
        item.setConfirmStock(true);
        SessionHelper.INSTANCE.updateColorGroupItem(item);
    }

    /**
     * Only inventory carts can confirm. A group qualifies when no item counts as changed, so an
     * empty item list returns true. A null item returns false from isStockChange and does not
     * block confirmation.
     */
    public static boolean canConfirmStock(ColorGroupItem item) {
        if (!Shopcart.getInstance().current().isInventoryOrder()) return false;
        if (item == null || item.getOrderItemList() == null) return false;
        for (int j = 0; j < item.getOrderItemList().size(); j++) {
            OrderItem orderItem = item.getOrderItemList().get(j);
            if (isStockChange(orderItem)) return false;
        }
        return true;
    }


}
