/*
 * Holds one filter section of an order search. sectionType says which kind of filter it is, and
 * the other fields hold the chosen date, order type, shipping, payment, VIP, tag and edit-status
 * codes. Static name methods turn each int code into display text through ConstantKeyManager or
 * LanguageManager. The instance getters such as getDateName just pass the stored field to them.
 * Order types are chosen as the FAKE codes, and ConvertToReal maps them onto Order's type codes,
 * folding several into one, so getSimpleOrderTypeName takes both codes to tell folded cases apart.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.zennelia.multilanguage.manager.LanguageManager;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.helper.ConfigHelper;

public class Section implements Serializable {
    /**
     * Date-range codes for selectDate; getDateTypeName and getSimpleDateTypeName map each to a
     * label and any other value to an empty string.
     */
    public static final int DATE_TODAY = 0;
    public static final int DATE_YESTERDAY = 1;
    public static final int DATE_WEEK = 2;
    public static final int DATE_MONTH = 3;
    public static final int DATE_THREE_MONTH = 4;
    public static final int DATE_CUSTOM = 5;

    /**
     * Kinds of filter section stored in sectionType; with no setter, the kind is fixed by the
     * constructor.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_ORDER_TYPE = 2;
    public static final int TYPE_SHIPPING = 3;
    public static final int TYPE_PAYMENT = 4;
    public static final int TYPE_TAG = 5;
    public static final int TYPE_ORDER_STATUS = 6;
    public static final int TYPE_VIP = 7;

    /**
     * Edit is the only status code; the default 0 in selectOrderStatusType means no status filter
     * and gets the ignore label.
     */
    public static final int ORDER_STATUS_EDIT = 1;

    /**
     * Shipping codes start at 1, leaving 0 for the unfiltered state that the three-argument
     * constructor sets.
     */
    public static final int SHIPPING_NO = 1;
    public static final int SHIPPING_SOME = 2;
    public static final int SHIPPING_ALL = 3;

    /**
     * Payment codes are declared out of numeric order but take 1 to 3 like the shipping codes,
     * with 0 again meaning no filter.
     */
    public static final int PAYMRNT_SOME = 2;
    public static final int PAYMENT_NO = 1;
    public static final int PAYMENT_ALL = 3;

    /**
     * getVipName maps these codes to the price keys price_1 to price_4 in the same order.
     */
    public static final int VIP_A = 1;
    public static final int VIP_B = 2;
    public static final int VIP_C = 3;
    public static final int VIP_D = 4;

    // 忽略标签
    public static final int IGNORED = 0;
    //退货单-重构
    public static final int TYPE_FAKE_RETURN = 1;
    //进货单-重构
    public static final int TYPE_FAKE_PURCHASE = 2;
    //支出单-重构
    public static final int TYPE_FAKE_EXPENSE = 3;
    //调货单-重构
    public static final int TYPE_FAKE_TRANSFER_OUT = 4;
    // 待调货单--重构
    public static final int TYPE_FAKE_TRANSFER_WAIT_IN = 16;
    // 收货单--重构
    public static final int TYPE_FAKE_TRANSFER_IN = 15;
    //期初库存单-重构
    public static final int TYPE_FAKE_ADVANCE = 5;
    //盘点单-重构
    public static final int TYPE_FAKE_INVENTORY = 6;
    //预定单-重构
    public static final int TYPE_FAKE_PRE_SALE = 12;
    // 预定部分付款单
    public static final int TYPE_FAKE_SALE_PRE_BHB = 14;
    //工厂单-重构
    public static final int TYPE_FAKE_FACTORY = 7;
    //零售单-重构
    public static final int TYPE_FAKE_RETAIL = 8;
    /**
     * 销售单--重构
     *
     * @deprecated
     */
    @Deprecated
    public static final int TYPE_FAKE_WHOLESALE = 311;
    //销售单-重构
    public static final int TYPE_FAKE_SALE = 9;
    //供应商预定单-重构
    public static final int TYPE_FAKE_SUPPLY = 10;
    //收银单-重构
    public static final int TYPE_FAKE_CASH = 11;
    //默认类型
    public static final int TYPE_FAKE_DEFAULT = 0;
    // 售出部分付款单
    public static final int TYPE_FAKE_SALE_BHB = 13;

    /**
     * Lint-only set of the fake order-type codes for selectOrderType; it leaves out the deprecated
     * TYPE_FAKE_WHOLESALE, which ConvertToReal and getOrderTypeName still handle. With SOURCE
     * retention, this and the other IntDef annotations are not kept at runtime, so the setters
     * store any int they are given.
     */
    @IntDef({TYPE_FAKE_DEFAULT, TYPE_FAKE_RETURN, TYPE_FAKE_PURCHASE, TYPE_FAKE_EXPENSE, TYPE_FAKE_TRANSFER_OUT,
            TYPE_FAKE_TRANSFER_IN, TYPE_FAKE_TRANSFER_WAIT_IN, TYPE_FAKE_ADVANCE, TYPE_FAKE_INVENTORY, TYPE_FAKE_PRE_SALE,
            TYPE_FAKE_FACTORY, TYPE_FAKE_RETAIL, TYPE_FAKE_SALE, TYPE_FAKE_SUPPLY,
            TYPE_FAKE_CASH, TYPE_FAKE_SALE_BHB, TYPE_FAKE_SALE_PRE_BHB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FAKE_ORDER_TYPE {
    }

    @IntDef({VIP_A, VIP_B, VIP_C, VIP_D})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VIP {
    }

    @IntDef({DATE_TODAY, DATE_YESTERDAY, DATE_WEEK, DATE_MONTH, DATE_THREE_MONTH, DATE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DATE {
    }

    @IntDef({SHIPPING_NO, SHIPPING_SOME, SHIPPING_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHIPPING {
    }

    @IntDef({PAYMENT_NO, PAYMRNT_SOME, PAYMENT_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAYMENT {
    }

    @IntDef({ORDER_STATUS_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ORDER_STATUS {
    }

    /**
     * Allowed values for sectionType; like the other IntDefs, this is only checked by lint.
     */
    @IntDef({TYPE_DATE, TYPE_ORDER_TYPE, TYPE_SHIPPING, TYPE_PAYMENT, TYPE_TAG, TYPE_ORDER_STATUS, TYPE_VIP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Set once by either constructor and exposed read-only through getSectionType.
     */
    int sectionType;
    /**
     * One of the DATE codes; 0 is DATE_TODAY, so a Section built with the one-argument constructor
     * reads as today.
     */
    int selectDate;
    //见Section.FAKE_ORDER_TYPE
    int selectOrderType;
    /**
     * 0 means no shipping filter; getShippingStatusName shows the shipment-ignore label for it.
     */
    int selectShippingType;
    /**
     * 0 means no payment filter; getPaymentTypeName shows the paid-status-ignore label for it.
     */
    int selectPaymentType;
    //vip等级
    int selectVip;
    //标签
    private Tag selectTag;
    //订单状态
    int selectOrderStatusType;
    /**
     * Kept as plain strings exactly as set; nothing in this class parses them or ties them to
     * selectDate.
     */
    private String sday, eday;

    /**
     * Leaves every code at 0 and selectTag null, unlike the three-argument constructor, so
     * getSelectTag returns null until setSelectTag or setTagById runs.
     */
    public Section(int sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * Starts a filter with no shipping, payment, VIP or status restriction and a placeholder tag.
     */
    public Section(int selectDate, int sectionType, int selectOrderType) {
        this.selectDate = selectDate;
        this.sectionType = sectionType;
        this.selectOrderType = selectOrderType;
        selectShippingType = 0;
        selectPaymentType = 0;
        selectVip = 0;
        // The placeholder tag has id IGNORED (0) and the ignore label; setTagById builds the same
        // placeholder when no tag matches.
        selectTag = new Tag(IGNORED, getKeyText(R.string.order_tagIgnore));
        selectOrderStatusType = 0;
    }

    public int getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(int selectDate) {
        this.selectDate = selectDate;
    }

    public int getSelectOrderType() {
        return selectOrderType;
    }

    public void setSelectOrderType(int selectOrderType) {
        this.selectOrderType = selectOrderType;
    }

    public int getSelectShippingType() {
        return selectShippingType;
    }

    public void setSelectShippingType(int selectShippingType) {
        this.selectShippingType = selectShippingType;
    }

    public int getSelectPaymentType() {
        return selectPaymentType;
    }

    public void setSelectPaymentType(int selectPaymentType) {
        this.selectPaymentType = selectPaymentType;
    }

    public Tag getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(Tag selectTag) {
        this.selectTag = selectTag;
    }

    /**
     * Every resource-based label in this class goes through this lookup, keyed by a string
     * resource id, rather than through Android resources directly.
     */
    private static String getKeyText(@StringRes int keyResId) {
        return ConstantKeyManager.getInstance().getKeyText(keyResId);
    }

    /**
     * Full-length label for a date code; for example DATE_MONTH (3) gives the this-month text, and
     * an out-of-range code such as 9 gives an empty string.
     */
    public static String getDateTypeName(int selectDate) {
        String dateTypeName;
        switch (selectDate) {
            case DATE_TODAY:
                dateTypeName = getKeyText(R.string.refresh_headerDateTodayText);
                break;
            case DATE_YESTERDAY:
                dateTypeName = getKeyText(R.string.public_yesterday);
                break;
            case DATE_WEEK:
                dateTypeName = getKeyText(R.string.public_thisWeek);
                break;
            case DATE_MONTH:
                dateTypeName = getKeyText(R.string.public_thisMonth);
                break;
            case DATE_THREE_MONTH:
                dateTypeName = getKeyText(R.string.public_3Months);
                break;
            case DATE_CUSTOM:
                dateTypeName = getKeyText(R.string.public_selectDate);
                break;
            default:
                dateTypeName = "";
                break;
        }
        return dateTypeName;
    }

    /**
     * 日期-多语言文案简写
     *
     * @param selectDate 筛选条件日期
     */
    public static String getSimpleDateTypeName(int selectDate) {
        // Same mapping as getDateTypeName but with the short keys; for example DATE_WEEK gives the
        // public_shortThisWeek text.
        String dateTypeName;
        switch (selectDate) {
            case DATE_TODAY:
                dateTypeName = getKeyText(R.string.public_shortToday);
                break;
            case DATE_YESTERDAY:
                dateTypeName = getKeyText(R.string.public_shortYesterday);
                break;
            case DATE_WEEK:
                dateTypeName = getKeyText(R.string.public_shortThisWeek);
                break;
            case DATE_MONTH:
                dateTypeName = getKeyText(R.string.public_shortThisMonth);
                break;
            case DATE_THREE_MONTH:
                dateTypeName = getKeyText(R.string.public_short3Months);
                break;
            case DATE_CUSTOM:
                dateTypeName = getKeyText(R.string.public_shortSelectDate);
                break;
            default:
                dateTypeName = "";
                break;
        }
        return dateTypeName;
    }

    public String getDateName() {
        return getDateTypeName(selectDate);
    }

    /**
     * Names the stored fake order type. Most codes go through ConvertToReal and Order.getTypeName.
     * The cases below are codes whose real type is shared with another code, so they need a label
     * of their own.
     */
    public String getOrderTypeName() {
        String typeStr;
        switch (selectOrderType) {
            case TYPE_FAKE_DEFAULT:
                // With plugin status 192 on, the default selection is labelled with both the
                // retail and the default Order names joined by "+"; otherwise ConvertToReal(0)
                // gives Order.TYPE_DEFAULT and its single name.
                if (DataManager.getInstance().getPluginStatus(192)) {
                    typeStr = Order.getTypeName(Order.TYPE_RETAIL) + "+" + Order.getTypeName(Order.TYPE_DEFAULT);
                } else {
                    typeStr = Order.getTypeName(ConvertToReal(selectOrderType));
                }
                break;
            // Pre-sale and advance both convert to Order.TYPE_ADVANCE, so they get separate
            // customer and supplier booking labels here instead of the shared Order name.
            case TYPE_FAKE_PRE_SALE:
                typeStr = getKeyText(R.string.order_customerBookingOrder);
                break;
            case TYPE_FAKE_ADVANCE:
                typeStr = getKeyText(R.string.order_supplierBookingOrder);
                break;
            // All three transfer codes convert to Order.TYPE_TRANSFER, so each is named from its
            // own LanguageManager key to keep the direction visible.
            case TYPE_FAKE_TRANSFER_IN:
                // 收货单
                typeStr = LanguageManager.getString("transfer_order_in");
                break;
            case TYPE_FAKE_TRANSFER_WAIT_IN:
                // 待调货单
                typeStr = LanguageManager.getString("wait_to_be_transfer_order_in");
                break;
            case TYPE_FAKE_TRANSFER_OUT:
                // 调货单
                typeStr = LanguageManager.getString("transfer_order_out");
                break;
            // With plugin status 192 on, the deprecated wholesale code is shown as the default
            // type's name instead of the wholesale name.
            case TYPE_FAKE_WHOLESALE:
                if (DataManager.getInstance().getPluginStatus(192)) {
                    typeStr = Order.getTypeName(Order.TYPE_DEFAULT);
                } else {
                    typeStr = Order.getTypeName(ConvertToReal(selectOrderType));
                }
                break;
            default:
                typeStr = Order.getTypeName(ConvertToReal(selectOrderType));
        }

        return typeStr;
    }

    /**
     * Maps a fake order-type code to an Order type code. The mapping is many-to-one and cannot be
     * reversed. For example, 4, 15 and 16 all give Order.TYPE_TRANSFER, and 5 and 12 both give
     * Order.TYPE_ADVANCE.
     */
    public static int ConvertToReal(int selectOrderType) {
        int real;
        switch (selectOrderType) {

            case TYPE_FAKE_RETURN:
                //退货单-重构
                real = Order.TYPE_RETURN;
                break;
            case TYPE_FAKE_PURCHASE:
                //进货单-重构
                real = Order.TYPE_PURCHASE;
                break;
            case TYPE_FAKE_EXPENSE:
                //支出单-重构
                real = Order.TYPE_EXPENSE;
                break;
            case TYPE_FAKE_TRANSFER_OUT:
                //调货单-重构
                real = Order.TYPE_TRANSFER;
                break;
            case TYPE_FAKE_TRANSFER_IN:
            case TYPE_FAKE_TRANSFER_WAIT_IN:
                real = Order.TYPE_TRANSFER;
                break;
            case TYPE_FAKE_ADVANCE:
                //期初库存单-重构
                real = Order.TYPE_ADVANCE;
                break;
            case TYPE_FAKE_INVENTORY:
                //盘点单-重构
                real = Order.TYPE_INVENTORY;
                break;
            case TYPE_FAKE_PRE_SALE:
                //预定单-重构
                real = Order.TYPE_ADVANCE;
                break;
            case TYPE_FAKE_FACTORY:
                //工厂单-重构
                real = Order.TYPE_FACTORY;
                break;
            case TYPE_FAKE_RETAIL:
                //零售单-重构
                real = Order.TYPE_RETAIL;
                break;
            case TYPE_FAKE_WHOLESALE:
                //销售单-重构
                real = Order.TYPE_WHOLESALE;
                break;
            case TYPE_FAKE_CASH:
                //收银单-重构
                real = Order.TYPE_CASH;
                break;
            case TYPE_FAKE_SALE:
                //销售单-重构
                real = Order.TYPE_DEFAULT;
                break;
            case TYPE_FAKE_SUPPLY:
                //供应商预定单-重构
                real = Order.TYPE_SUPPLY;
                break;
            case TYPE_FAKE_SALE_BHB:
                // 售出部分付款单
                real = Order.TYPE_SALE_BHB;
                break;
            case TYPE_FAKE_SALE_PRE_BHB:
                // 预定部分付款单
                real = Order.TYPE_SALE_PRE_BHB;
                break;
            // TYPE_FAKE_DEFAULT, TYPE_FAKE_SALE and any unknown code all end at
            // Order.TYPE_DEFAULT.
            default:
                real = Order.TYPE_DEFAULT;
                break;
        }

        return real;
    }

    /**
     * Builds a VIP label from a price key: the level letter alone when ConfigHelper has no alias
     * for the key, else the letter with the alias in parentheses. For example, price_2 with alias
     * Gold gives "B(Gold)". An unrecognised key gives an empty string, even though the alias is
     * still looked up first.
     */
    private static String appendVipName(String vipTypeDefault) {
        String vipName;
        String vipAlias = ConfigHelper.getPriceAlias(vipTypeDefault);
        // 等级对应编号
        boolean vipAliasIsEmpty = TextUtils.isEmpty(vipAlias);
        switch (vipTypeDefault) {
            case "price_1":
                vipName = vipAliasIsEmpty ? "A" : String.format("A(%s)", vipAlias);
                break;
            case "price_2":
                vipName = vipAliasIsEmpty ? "B" : String.format("B(%s)", vipAlias);
                break;
            case "price_3":
                vipName = vipAliasIsEmpty ? "C" : String.format("C(%s)", vipAlias);
                break;
            case "price_4":
                vipName = vipAliasIsEmpty ? "D" : String.format("D(%s)", vipAlias);
                break;
            default:
                vipName = "";
                break;
        }
        return vipName;
    }

    /**
     * Codes 1 to 4 become lettered VIP labels; any other value, including the default 0, gives the
     * "all VIP" text.
     */
    public static String getVipName(int selectVip) {
        String vipTypeName;
        switch (selectVip) {
            case VIP_A:
                vipTypeName = appendVipName("price_1");
                break;
            case VIP_B:
                vipTypeName = appendVipName("price_2");
                break;
            case VIP_C:
                vipTypeName = appendVipName("price_3");
                break;
            case VIP_D:
                vipTypeName = appendVipName("price_4");
                break;
            default:
                // The all_some text is used as a format pattern with the client_vip text as its
                // single argument.
                vipTypeName = String.format(LanguageManager.getString("all_some"), LanguageManager.getString("client_vip"));
                break;
        }
        return vipTypeName;
    }

    /**
     * Full payment label; 0 or any unknown code gives the paid-status-ignore label rather than an
     * empty string.
     */
    public static String getPaymentTypeName(int selectPaymentType) {
        String paymentTypeName;
        switch (selectPaymentType) {
            case PAYMENT_NO:
                paymentTypeName = getKeyText(R.string.order_unpaidMoney);
                break;
            case PAYMRNT_SOME:
                paymentTypeName = getKeyText(R.string.order_partPaid);
                break;
            case PAYMENT_ALL:
                paymentTypeName = getKeyText(R.string.order_allPaid);
                break;
            default:
                paymentTypeName = getKeyText(R.string.order_paidStatusIgnore);
                break;
        }

        return paymentTypeName;
    }

    /**
     * Unlike getPaymentTypeName, an unfiltered or unknown code gives an empty string here.
     */
    public static String getSimplePaymentTypeName(int selectPaymentType) {
        String paymentTypeName;
        switch (selectPaymentType) {
            case PAYMENT_NO:
                paymentTypeName = getKeyText(R.string.order_unPaid);
                break;
            case PAYMRNT_SOME:
                paymentTypeName = getKeyText(R.string.order_partPaidShort);
                break;
            case PAYMENT_ALL:
                paymentTypeName = getKeyText(R.string.order_allPaidShort);
                break;
            default:
                paymentTypeName = "";
                break;
        }

        return paymentTypeName;
    }

    /**
     * 单据状态-多语言转换
     */
    public static String getOrderStatusTypeName(int orderStatusSelectType) {
        // Any code other than ORDER_STATUS_EDIT, including 0, falls to the order-status-ignore
        // label.
        String orderStatusTypeName;
        switch (orderStatusSelectType) {
            case ORDER_STATUS_EDIT:
                orderStatusTypeName = getKeyText(R.string.public_edited);
                break;
            default:
                orderStatusTypeName = getKeyText(R.string.order_orderStatusIgnore);
                break;
        }

        return orderStatusTypeName;
    }

    /**
     * 单据状态简写-多语言转换
     */
    public static String getSimpleOrderStatusTypeName(int orderStatusSelectType) {
        // The short form returns an empty string for every code except ORDER_STATUS_EDIT.
        String orderStatusTypeName;
        switch (orderStatusSelectType) {
            case ORDER_STATUS_EDIT:
                orderStatusTypeName = getKeyText(R.string.public_editShort);
                break;
            default:
                orderStatusTypeName = "";
                break;
        }

        return orderStatusTypeName;
    }

    /**
     * 获取快捷搜索的单据类型简写
     *
     * @param selectOrderType       真实单据类型
     * @param selectOrderSecondType 筛选用的单据类型，见 FAKE_ORDER_TYPE
     */
    public static String getSimpleOrderTypeName(int selectOrderType, int selectOrderSecondType) {
        // Takes the real Order type as the switch key and uses the fake code only to split real
        // types that several fake codes share.
        String typeName;
        switch (selectOrderType) {
            case Order.TYPE_DEFAULT:
                // With plugin status 192 on, Order.TYPE_DEFAULT paired with TYPE_FAKE_DEFAULT
                // gives the retail-sale label, while any other second code, such as TYPE_FAKE_SALE
                // (9), gives the sale label.
                if (DataManager.getInstance().getPluginStatus(192)) {
                    if (selectOrderSecondType == TYPE_FAKE_DEFAULT) {
                        typeName = getKeyText(R.string.public_retail_sale_one);
                    } else {
                        typeName = getKeyText(R.string.public_sale_one);
                    }
                } else {
                    typeName = getKeyText(R.string.public_sale_one);
                }
                break;
            case Order.TYPE_RETAIL:
                typeName = getKeyText(R.string.public_retail_one);
                break;
            case Order.TYPE_WHOLESALE:
                typeName = getKeyText(R.string.public_sale_one);
                break;
            case Order.TYPE_PURCHASE:
                typeName = getKeyText(R.string.order_purchaseOrderShort);
                break;
            case Order.TYPE_RETURN:
                typeName = getKeyText(R.string.public_return_one);
                break;
            case Order.TYPE_FACTORY:
                typeName = getKeyText(R.string.order_returnPurchaseOrderShort);
                break;
            case Order.TYPE_CASH:
                typeName = getKeyText(R.string.public_cashier);
                break;
            case Order.TYPE_EXPENSE:
                typeName = getKeyText(R.string.order_expenseOrderShort);
                break;
            case Order.TYPE_INVENTORY:
                typeName = getKeyText(R.string.order_takeStockOrderShort);
                break;
            // The fake code restores the transfer direction lost in ConvertToReal; for example,
            // (Order.TYPE_TRANSFER, 15) gives the transfer_order_in text. A second code that is
            // none of the three falls back to the generic adjusting label.
            case Order.TYPE_TRANSFER:
                if (selectOrderSecondType == TYPE_FAKE_TRANSFER_OUT) {
                    typeName = LanguageManager.getString("transfer_order_out");
                } else if (selectOrderSecondType == TYPE_FAKE_TRANSFER_IN) {
                    typeName = LanguageManager.getString("transfer_order_in");
                } else if (selectOrderSecondType == TYPE_FAKE_TRANSFER_WAIT_IN) {
                    typeName = LanguageManager.getString("wait_to_be_transfer_order_in");
                } else {
                    typeName = getKeyText(R.string.order_adjustingOrderShort);
                }
                break;
            // Only TYPE_FAKE_PRE_SALE gets the pre-sell short label; any other second code, such
            // as TYPE_FAKE_ADVANCE, gets the booking short label.
            case Order.TYPE_ADVANCE:
                if (selectOrderSecondType == TYPE_FAKE_PRE_SALE) {
                    typeName = getKeyText(R.string.order_preSellOrderShort);
                } else {
                    typeName = getKeyText(R.string.order_bookingOrderShort);
                }
                break;
            case Order.TYPE_SUPPLY:
                // The label for supply orders depends on whether AppTypeUtils reports a foreign
                // build.
                if (AppTypeUtils.isForeign()) {
                    typeName = getKeyText(R.string.order_microStoreOrderShort);
                } else {
                    typeName = getKeyText(R.string.public_add_one);
                }
                break;
            case Order.TYPE_SALE_BHB:
                typeName = LanguageManager.getString("Order_sale_and_BHBShort");
                break;
            case Order.TYPE_SALE_PRE_BHB:
                typeName = LanguageManager.getString("Order_PreSale_and_BHBShort");
                break;
            // Unlisted real types get the generic order label, never an empty string.
            default:
                typeName = getKeyText(R.string.public_order);
                break;
        }
        return typeName;
    }

    /**
     * Full shipping label; 0 or any unknown code gives the shipment-ignore label.
     */
    public static String getShippingStatusName(int shippingAll) {
        String shippingStatusName;
        switch (shippingAll) {
            case SHIPPING_NO:
                shippingStatusName = getKeyText(R.string.order_haveNotDelivered);
                break;
            case SHIPPING_SOME:
                shippingStatusName = getKeyText(R.string.order_partDelivered);
                break;
            case SHIPPING_ALL:
                shippingStatusName = getKeyText(R.string.order_allDelivered);
                break;
            default:
                shippingStatusName = getKeyText(R.string.order_shipmentStatusIgnore);
                break;
        }
        return shippingStatusName;
    }

    /**
     * Short form; returns an empty string for 0 or any unknown code.
     */
    public static String getSimpleShippingStatusName(int shippingAllShort) {
        String shippingStatusName;
        switch (shippingAllShort) {
            case SHIPPING_NO:
                shippingStatusName = getKeyText(R.string.order_haveNotDeliveredShort);
                break;
            case SHIPPING_SOME:
                shippingStatusName = getKeyText(R.string.order_partDeliveredShort);
                break;
            case SHIPPING_ALL:
                shippingStatusName = getKeyText(R.string.order_allDeliveredShort);
                break;
            default:
                shippingStatusName = "";
                break;
        }
        return shippingStatusName;
    }

    /**
     * These instance getters pass the stored code to the matching static full-length name method,
     * so they share its fallback for 0.
     */
    public String getShippingTypeName() {
        return getShippingStatusName(selectShippingType);
    }

    public String getPaymentTypeName() {
        return getPaymentTypeName(selectPaymentType);
    }

    public String getOrderStatusTypeName() {
        return getOrderStatusTypeName(selectOrderStatusType);
    }

    public String getVipTypeName() {
        return getVipName(selectVip);
    }

    public int getSelectVip() {
        return selectVip;
    }

    public void setSelectVip(int selectVip) {
        this.selectVip = selectVip;
    }

    /**
     * There is no setter; the section kind can only be chosen through a constructor.
     */
    public int getSectionType() {
        return sectionType;
    }

    public int getSelectOrderStatusType() {
        return selectOrderStatusType;
    }

    public void setSelectOrderStatusType(int selectOrderStatusType) {
        this.selectOrderStatusType = selectOrderStatusType;
    }

    /**
     * Scans DataManager's tag list for the first tag whose id equals tagId. A miss, including an
     * empty list, stores a new placeholder tag. For example, tagId 7 with no such tag gives a Tag
     * with id IGNORED (0) and the ignore label.
     */
    public void setTagById(int tagId) {
        Tag tempTag = null;
        List<Tag> tagList = DataManager.getInstance().getTags();
        if (tagList.size() > 0) {
            for (Tag tag : tagList) {
                if (tag.id == tagId) {
                    tempTag = tag;
                    break;
                }
            }
        }

        if (tempTag != null) {
            this.selectTag = tempTag;
        } else {
            this.selectTag = new Tag(IGNORED, getKeyText(R.string.order_tagIgnore));
        }
    }

    public String getSday() {
        return sday;
    }

    public void setSday(String sday) {
        this.sday = sday;
    }

    public String getEday() {
        return eday;
    }

    public void setEday(String eday) {
        this.eday = eday;
    }
}
