/*
 * Holds one order record as decoded from JSON, with snake_case fields matching the payload, and
 * derives order kinds and flags from the raw codes. The type field is checked against Order's
 * TYPE_ constants. The fields retail_type, trans_id, client_type and reserve_id split those types
 * further, so predicates such as isDefault, isRetailOrder, isTransferInOrder and isPreSellOrder
 * build on one another. Money getters turn null amounts into zero or fall back from calc_price to
 * total_price. Orders compare by id alone, and only some fields survive Parcel transport through
 * writeToParcel and the Parcel constructor.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.en.SignStatus;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.util.JsonUtils;

public class HistoryOrder implements Parcelable {
    /**
     * Codes for the from field; within this class only FROM_BHB is read, by isMicroStoreOrder.
     */
    public static final String FROM_SALE = "0";
    public static final String FROM_WX = "1";
    public static final String FROM_BHB = "4";
    public static final String FROM_WAREHOUSE_SEND_TO_STORE = "7"; // 仓库直送门店
    public static final String FROM_WAREHOUSE_SEND_TO_MULTI_STORE = "6"; // 仓库直送多门店

    private String id; //订单id
    private CustomerInfo customer;
    private String from;// 订单来源
    private int type; // 1开单/零售， 2采购/调拨进库， 3退货， 6提前采购，7调拨出库，8盘点，9现金单
    private String doc_sn; //单据编号
    private String number;
    private String pos_num; //pos单号
    private String shop_id; //店铺id
    private String staff_id;
    private long client_id; //客户
    private String client_add_id; //地址id
    private String shipping_name;
    private String shipping_price;
    private String pay_name;
    private String currency;  //币种
    private String exchange_rate; //汇率
    private String transaction_id;
    private String edit_status; //是否可编辑
    private String pay_status; //付款状态
    private String customer_name;
    private String order_pack_num; //订单包裹数
    private String goods_quantity;
    private String goods_quantity_x1;
    private int is_vat; //是否收取增值税
    private String remark; //订单备注
    private String retail_type; // "1" 为零售单
    private String show; // 好生意订单用来兼容 标识是否为待确认
    private int goods_status;
    private int money_status;
    private int shipping_status;
    private long ctime;  //创建时间
    private int client_type;  //客户类型 0 游客 1客户
    /**
     * Kept as a raw JSON element and parsed only on demand by hasPosPayment, so its shape is not
     * checked when the order is decoded.
     */
    private JsonElement pos_payment;
    private BigDecimal total_price;
    private double return_quantity; //退货数量
    private String order_quantity_pack;
    private ClientAddress client_address_info; //客户地址
    private String trans_id;
    private long reserve_id;
    private String goods_img;
    private String from_vip;
    private int edit_timeout;//是否超过最大可编辑天数调
    private String tag;
    private BigDecimal calc_price; //含运费的总金额
    private BigDecimal paid_price;  //已付

    private boolean is_printed;
    private boolean invoice_printed;
    private boolean distribution_printed;
    private String sign_status; //合同状态
    private String trans_code; // 运单号
    /**
     * Stored as 0 or 1: setReserve_complete writes the int from a boolean, and isReserveComplete
     * treats only 1 as complete.
     */
    private int reserve_complete;

    /**
     * Coupons used by the order and coupons it gives; only whether each list is empty is read, by
     * the two disable-warning checks.
     */
    private List<PromotionCouponResponse.PromotionCouponBean> promotion_coupons;
    private List<PromotionCouponResponse.PromotionCouponBean> give_promotion_coupons;
    private int show_attachment_tag; // 附属单标签
    private boolean support_trans_in;
    private String shop_name; // 门店名称
    /**
     * can_disable is returned as is, while disable counts as set only when it equals 1.
     */
    private boolean can_disable = false;
    private int disable = 0;
    private int show_declaration; // 是否显示报关
    private int declaration_editable;

    public HistoryOrder() {
    }

    /**
     * A null amount reads as zero, so callers can do arithmetic without a null check.
     */
    public BigDecimal getCalc_price() {
        return calc_price == null ? BigDecimal.ZERO : calc_price;
    }

    public BigDecimal getPaidPrice() {
        return paid_price == null ? BigDecimal.ZERO : paid_price;
    }

    /**
     * Prefers calc_price, which includes shipping, and falls back to total_price; unlike
     * getCalc_price it can return null when both are missing. Example: calc_price null and
     * total_price 120.00 returns 120.00.
     */
    public BigDecimal getTotalPrice() {
        return calc_price == null ? total_price : calc_price;
    }

    /**
     * Reports whether any goods were returned, not how many: 0.5 gives true, while 0 or a negative
     * value gives false.
     */
    public boolean getReturnQuantity() {
        return return_quantity > 0.0;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getGoods_quantity() {
        return goods_quantity;
    }

    public boolean isVat() {
        return is_vat == 1;
    }

    public String getRemark() {
        return remark;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public String getPay_name() {
        return pay_name;
    }

    public int getMoney_status() {
        return money_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getPos_num() {
        return pos_num;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getGoods_quantity_x1() {
        return goods_quantity_x1;
    }

    public ClientAddress getClient_address_info() {
        return client_address_info;
    }

    public String getShow() {
        return show;
    }

    public String getOrder_pack_num() {
        return order_pack_num;
    }

    /**
     * Any nonzero shipping_status counts as shipping, not just one specific code.
     */
    public boolean isShipping() {
        return shipping_status != 0;
    }

    public long getClient_id() {
        return client_id;
    }

    /**
     * Decides whether the counterparty is a customer. When client_type is 0 and a customer object
     * is present, the customer's own type decides; otherwise client_type must be 1. Example:
     * client_type 0 with customer.type 1 gives true, and client_type 0 with no customer gives
     * false. isPreSellOrder and isPreBuyOrder rely on this, while isCustomer reads client_type
     * alone.
     */
    public boolean getClient_type() {
        boolean isCustomer;
        if (client_type == 0 && customer != null) {
            isCustomer = 1 == customer.type;
        } else {
            isCustomer = 1 == client_type;
        }
        return isCustomer;
    }

    public void setClient_type(int client_type) {
        this.client_type = client_type;
    }

    public String getDoc_sn() {
        return doc_sn;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    /**
     * Requires a non-retail default order whose from equals FROM_BHB; a retail order from the same
     * source returns false.
     */
    public boolean isMicroStoreOrder() {
        return isDefault() && FROM_BHB.equals(from);
    }

    public String getTag() {
        return tag;
    }

    public int getEdit_timeout() {
        return edit_timeout;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getEdit_status() {
        return edit_status;
    }

    public String getOrder_quantity_pack() {
        return order_quantity_pack;
    }

    public String getClient_add_id() {
        return client_add_id;
    }

    public String getFrom_vip() {
        return from_vip;
    }

    /**
     * Reads client_type alone, without the customer fallback used by getClient_type, so the two
     * can disagree when client_type is 0.
     */
    public boolean isCustomer() {
        return 1 == client_type;
    }

    /**
     * Retail and default orders share Order.TYPE_DEFAULT and are told apart only by retail_type
     * being exactly "1"; a null retail_type makes the order default, never retail.
     */
    public boolean isRetailOrder() {
        return type == Order.TYPE_DEFAULT && "1".equals(retail_type);
    }

    public boolean isDefault() {
        return type == Order.TYPE_DEFAULT && !"1".equals(retail_type);
    }

    public boolean isInventoryOrder() {
        return type == Order.TYPE_INVENTORY;
    }

    public boolean isPrinted() {
        return is_printed;
    }

    public void setIs_printed(boolean is_printed) {
        this.is_printed = is_printed;
    }

    public boolean isInvoice_printed() {
        return invoice_printed;
    }

    public void setInvoice_printed(boolean invoice_printed) {
        this.invoice_printed = invoice_printed;
    }

    public void setClient_address_info(ClientAddress clientAddress) {
        this.client_address_info = clientAddress;
    }

    public boolean isDistribution_printed() {
        return distribution_printed;
    }

    public void setDistribution_printed(boolean distribution_printed) {
        this.distribution_printed = distribution_printed;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    /**
     * Parses sign_status as an integer, treating null as 0, and returns the first SignStatus whose
     * value matches. A non-numeric string, or a number no constant carries, falls back to
     * UNSIGNED, so the result is never null.
     */
    public SignStatus getSignStatus() {
        int status = 0;
        try {
            if (sign_status != null) {
                status = Integer.parseInt(sign_status);
            }
            for (SignStatus signStatus : SignStatus.values()) {
                if (signStatus.getValue() == status) return signStatus;
            }
            return SignStatus.UNSIGNED;
        } catch (NumberFormatException e) {
            return SignStatus.UNSIGNED;
        } catch (Exception e) {
            return SignStatus.UNSIGNED;
        }
    }

    public int getShow_attachment_tag() {
        return show_attachment_tag;
    }

    public void setShow_attachment_tag(int show_attachment_tag) {
        this.show_attachment_tag = show_attachment_tag;
    }

    public String getTrans_code() {
        return trans_code;
    }

    public void setTrans_code(String trans_code) {
        this.trans_code = trans_code;
    }

    /**
     * Only 1 counts as timed out; 0 and every other value of edit_timeout read as not timed out.
     */
    public boolean isTimeout() {
        return edit_timeout == 1;
    }

    public boolean isLocked() {
        // A null pay_name reads as not locked.
        return "payment_locking".equals(pay_name);
    }

    public boolean isPurchaseOrder() {
        return type == Order.TYPE_PURCHASE;
    }

    public boolean isTransferOutOrder() {
        return Order.TYPE_TRANSFER == type;
    }

    /**
     * A purchase-type record counts as transfer-in when trans_id is anything but the string "0",
     * so a null trans_id also returns true.
     */
    public boolean isTransferInOrder() {
        return Order.TYPE_PURCHASE == type && !"0".equals(trans_id);
    }

    public boolean isTransferOrder() {
        return isTransferInOrder() || isTransferOutOrder();
    }

    public boolean isLockedTransferOutOrder() {
        return isTransferOutOrder() && isLocked();
    }

    /**
     * Any nonzero reserve_id, including a negative one, marks the order as reserved.
     */
    public boolean isReserve() {
        return reserve_id != 0;
    }

    public boolean isReserveComplete() {
        return reserve_complete == 1;
    }

    public void setReserve_complete(boolean reserve_complete) {
        this.reserve_complete = reserve_complete ? 1 : 0;
    }

    /**
     * Pre-sell and pre-buy are both TYPE_ADVANCE orders; getClient_type splits them, with the
     * customer side being pre-sell and any other counterparty being pre-buy.
     */
    public boolean isPreSellOrder() {
        return isAdvance() && getClient_type();
    }

    public boolean isPreBuyOrder() {
        return isAdvance() && !getClient_type();
    }

    public boolean isDefaultOrRetailOrder() {
        return isDefault() || isRetailOrder();
    }

    public boolean isCashOrder() {
        return type == Order.TYPE_CASH;
    }

    /**
     * True for client_type 1 with a client_id of zero or below; the customer fallback in
     * getClient_type is not used here.
     */
    public boolean isRetailCustomer() {
        return isCustomer() && client_id <= 0;
    }

    /**
     * Inventory and cash orders are excluded; every other type, including codes not named in
     * Order, returns true.
     */
    public boolean isSupportEditCreateOrderTime() {
        return !isInventoryOrder() && !isCashOrder();
    }

    /**
     * Returns false only while the contract status is SIGNING; any other status, including the
     * UNSIGNED fallback for an unparsable value, returns true.
     */
    public boolean isSupportOperationByContract() {
        SignStatus signStatus = getSignStatus();
        return signStatus != SignStatus.SIGNING || signStatus == SignStatus.COMPLETED;
    }

    // pos_payment 解析为支付列表且非空时视为有POS支付
    public boolean hasPosPayment() {
        boolean status = false;
        try {
            // A null pos_payment makes Gson return null. An element that is not a list of Pay,
            // such as a JSON object, throws, and the exception is swallowed. Both paths leave
            // status false.
            List<Pay> payments = JsonUtils.getGson().fromJson(pos_payment, new TypeToken<ArrayList<Pay>>() {
            }.getType());
            status = payments != null && payments.size() > 0;
        } catch (Exception ignore) {
        }
        return status;
    }

    public boolean showDeclaration() {
        return show_declaration == 1;
    }

    public boolean isSupport_trans_in() {
        return support_trans_in;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * hashCode and equals both use id alone, so two records with the same id are equal even if
     * every other field differs, and two records with null ids are equal to each other.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return (obj instanceof HistoryOrder) && Objects.equals(id, ((HistoryOrder) obj).getId());
    }

    public boolean isAdvance() {
        return type == Order.TYPE_ADVANCE;
    }

    public boolean isReturnOrder() {
        return Order.TYPE_RETURN == type;
    }

    public boolean isCan_disable() {
        return can_disable;
    }

    public boolean isDisable() {
        return 1 == disable;
    }

    /**
     * Each coupon warning needs two things: the plugin status for 165 must be on in the shared
     * DataManager, and the coupon list must be non-empty. A null list counts as empty.
     */
    public boolean isDisableNeedReturnUsedCouponWarning() {
        return DataManager.getInstance().getPluginStatus(165)
                && promotion_coupons != null && !promotion_coupons.isEmpty();
    }

    /**
     * Same rule as the used-coupon warning, applied to give_promotion_coupons.
     */
    public boolean isDisableNeedGiveCouponWarning() {
        return DataManager.getInstance().getPluginStatus(165)
                && give_promotion_coupons != null && !give_promotion_coupons.isEmpty();
    }

    public boolean isDeclarationEditable() {
        return 1 == declaration_editable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence that the Parcel constructor must read back in the same order and
     * with the same write methods, so a new field must go at the same position in both. BigDecimal
     * amounts go through writeSerializable, which also carries null. Fields not written here come
     * back with default values. These include customer, number, remark, retail_type, client_type,
     * sign_status and the print flags. As a result, checks such as isRetailOrder or getSignStatus
     * on the copy see those defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.from);
        dest.writeInt(this.type);
        dest.writeString(this.doc_sn);
        dest.writeString(this.pos_num);
        dest.writeString(this.shop_id);
        dest.writeString(this.staff_id);
        dest.writeLong(this.client_id);
        dest.writeString(this.client_add_id);
        dest.writeString(this.shipping_name);
        dest.writeString(this.shipping_price);
        dest.writeString(this.pay_name);
        dest.writeString(this.currency);
        dest.writeString(this.exchange_rate);
        dest.writeString(this.transaction_id);
        dest.writeString(this.edit_status);
        dest.writeString(this.pay_status);
        dest.writeString(this.customer_name);
        dest.writeString(this.order_pack_num);
        dest.writeString(this.goods_quantity);
        dest.writeSerializable(this.calc_price);
        dest.writeInt(this.is_vat);
        dest.writeString(this.tag);
        dest.writeString(this.goods_img);
        dest.writeSerializable(this.paid_price);
        dest.writeString(this.show);
        dest.writeInt(this.goods_status);
        dest.writeInt(this.money_status);
        dest.writeInt(this.shipping_status);
        dest.writeLong(this.ctime);
        dest.writeString(this.order_quantity_pack);
        dest.writeString(this.trans_id);
        dest.writeLong(this.reserve_id);
        dest.writeString(this.from_vip);
        dest.writeInt(this.edit_timeout);
        dest.writeSerializable(this.total_price);
        dest.writeInt(this.show_attachment_tag);
        dest.writeString(this.trans_code);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.support_trans_in ? (byte) 1 : (byte) 0);
        dest.writeString(this.shop_name);
        dest.writeInt(this.declaration_editable);
    }

    /**
     * Mirrors writeToParcel step by step; a mismatch in order or type shifts every later read.
     */
    public HistoryOrder(Parcel in) {
        this.id = in.readString();
        this.from = in.readString();
        this.type = in.readInt();
        this.doc_sn = in.readString();
        this.pos_num = in.readString();
        this.shop_id = in.readString();
        this.staff_id = in.readString();
        this.client_id = in.readLong();
        this.client_add_id = in.readString();
        this.shipping_name = in.readString();
        this.shipping_price = in.readString();
        this.pay_name = in.readString();
        this.currency = in.readString();
        this.exchange_rate = in.readString();
        this.transaction_id = in.readString();
        this.edit_status = in.readString();
        this.pay_status = in.readString();
        this.customer_name = in.readString();
        this.order_pack_num = in.readString();
        this.goods_quantity = in.readString();
        this.calc_price = (BigDecimal) in.readSerializable();
        this.is_vat = in.readInt();
        this.tag = in.readString();
        this.goods_img = in.readString();
        this.paid_price = (BigDecimal) in.readSerializable();
        this.show = in.readString();
        this.goods_status = in.readInt();
        this.money_status = in.readInt();
        this.shipping_status = in.readInt();
        this.ctime = in.readLong();
        this.order_quantity_pack = in.readString();
        this.trans_id = in.readString();
        this.reserve_id = in.readLong();
        this.from_vip = in.readString();
        this.edit_timeout = in.readInt();
        this.total_price = (BigDecimal) in.readSerializable();
        this.show_attachment_tag = in.readInt();
        this.trans_code = in.readString();
        this.support_trans_in = in.readByte() != 0;
        this.shop_name = in.readString();
        this.declaration_editable = in.readInt();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HistoryOrder> CREATOR = new Creator<HistoryOrder>() {
        @Override
        public HistoryOrder createFromParcel(Parcel source) {
            return new HistoryOrder(source);
        }

        @Override
        public HistoryOrder[] newArray(int size) {
            return new HistoryOrder[size];
        }
    };
}
