/*
 * Holds one order document's header, money totals, payments, goods, coupons and status codes as
 * read from JSON through Gson keys, and carries them between Android components as a Parcelable.
 * Callers read plain getters, and each BigDecimal getter passes its field through
 * BigDecimalUtils.bigDecimalCheckNull instead of returning the raw value. Boolean helpers turn raw
 * int or string codes into answers, such as the disable flag, the VAT flag and the order-type
 * checks against Order constants. writeToParcel and the Parcel constructor must stay in the same
 * field order, and only the fields they list survive that trip. getSkuIdSet builds a cached id set
 * on first use, and both coupon-warning checks ask DataManager for a plugin status before they
 * look at their lists.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.AttachmentBean;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.Product;

public class OrderDetail implements Parcelable {
    /**
     * Order kind code: isDefaultOrder, isRetailOrder, isPreSaleOrder and isCashOrder compare it
     * with Order.TYPE_DEFAULT, TYPE_RETAIL, TYPE_ADVANCE and TYPE_CASH.
     */
    private int type;

    private int retail_type;

    /**
     * disable counts as disabled only when it equals this value. The default 0, or any other
     * number, reads as not disabled.
     */
    private static final int DISABLE = 1;
    private int disable;
    /**
     * id alone decides hasCompleteOrderInfo. The other four strings here pass unchanged through
     * their getters and the parcel.
     */
    private String id, doc_sn, pos_num, sale, remark;// 订单号
    private long shop_id;
    private long real_shop_id;


    /**
     * Read from the JSON key currency_adjust_price. It is not written to the parcel, so a copy
     * rebuilt through CREATOR holds null here.
     */
    @SerializedName("currency_adjust_price")
    private BigDecimal currencyAdjustPrice;

    private String shipping_name, pay_name;// 配送方式

    private String number;

    /**
     * Any of these can be null after deserialization. Their getters wrap them in
     * bigDecimalCheckNull, and the parcel keeps null as null because they go through writeValue
     * and readValue.
     */
    private BigDecimal shipping_price, last_debt, total_paid, total_debt, total_price, paid_price;// 运费

    @SerializedName("total_vat")
    private BigDecimal totalVat;


    public String getFlowBelongStaffId() {
        return flowBelongStaffId;
    }

    public String getFlowBelongStaffName() {
        return flowBelongStaffName;
    }

    /**
     * The Java name differs from the JSON key payment_seller_id, so search for the key when
     * tracing where the value comes from. Neither this field nor the staff name below is
     * parcelled.
     */
    @SerializedName("payment_seller_id")
    private String flowBelongStaffId;

    @SerializedName("payment_seller_name")
    private String flowBelongStaffName;

    //货币类型
    private String currency;

    //汇率
    private String exchange_rate;


    //是否提供VAT税务申报单
    @SerializedName("is_vat")
    private int isVat;

    private String pic_domain;

    /**
     * isCurrentOrderProductPoint compares this only with the string "1". null, "0" or any other
     * text gives false.
     */
    private String point_produce; // 是否指定了积分商品 指定返回1
    private double point_sale;

    //客户税费的百分比
    @SerializedName("vat_rate")
    private double vatRate;

    public double getVatRate() {
        return vatRate;
    }

    public boolean isCurrentOrderProductPoint() {
        return "1".equals(point_produce);
    }

    public double getPointSale() {
        return point_sale;
    }

    public double getPoint_sale() {
        return point_sale;
    }


    private String shipping_remark;

    private int shipping_position_order;


    private int show;

    private String tag;

    private String transaction_id;


    /**
     * Searched by getProductById and parcelled as a typed Product list. A null list is written as
     * null and read back as null.
     */
    private ArrayList<Product> goods_info;

    private String goods_quantity;

    /**
     * 可编辑状态
     */
    private int edit_status;

    /**
     * 支付状态
     */
    private int pay_status;

    /**
     * 创建时间戳
     */
    private long ctime;

    /**
     * 单据可编辑时长
     */
    private int edit_timeout;

    /**
     * pos_payment and payment_list are both Pay lists. They are written and read in that order, so
     * swapping the lines in only one of the two parcel methods would mix them up.
     */
    private ArrayList<Pay> pos_payment;

    private ArrayList<Pay> payment_list;

    private String trans_id;    // 拼单id

    private String reserve_id;  // 预留id

    /**
     * The only source for getSkuIdSet's cached set. Null entries in this list are allowed and are
     * skipped there.
     */
    private List<SkuInfo> sku_info; // 规格信息

    private String pay_overflow; // 是否支持超额支付

    private int goods_status; // 商品状态

    private int money_status; // 财务状态

    private int shipping_status; // 物流状态

    private String order_quantity_pack;
    private String order_quantity_one;

    private int share_doc;

    private List<AttachmentBean> attachments;

    private List<Long> promotion_ids;

    /**
     * Not parcelled. A copy from CREATOR has null here, so getSeller_info on that copy returns
     * null.
     */
    private OrderStaff seller_info;

    /**
     * Written to and read from the parcel last, after receipt_url, using OrderDetailForEdit's
     * class loader.
     */
    private OrderDetailForEdit for_edit;

    private long warehouse_id;

    /**
     * isPreSaleOrder needs this to equal 1. It is not parcelled, so a rebuilt copy holds 0 here
     * and isPreSaleOrder reports false for it.
     */
    private int client_type;

    private String warehouse_name;

    /**
     * 单据使用的优惠券
     */
    @SerializedName("promotion_coupons")
    private List<PromotionCouponResponse.PromotionCouponBean> promotionCouponBeanList;

    /**
     * A non-empty list here is one of the two conditions for isDisableNeedGiveCouponWarning. This
     * list is also not parcelled.
     */
    private List<PromotionCouponResponse.PromotionCouponBean> give_promotion_coupons; // 赠送优惠券
    private int trans_mode; // 单据的交易模式

    /**
     * Cache filled by getSkuIdSet from sku_info. It is not parcelled, so each copy rebuilds it on
     * its first call.
     */
    private Set<Long> skuIdSet;

    /**
     * getQr_cod and setQr_cod read and write this field. It is separate from receipt_url below,
     * which is the one that gets parcelled.
     */
    @SerializedName("receipt_url_text")
    private String receiptUrlText;

    @SerializedName("receipt_url")
    private String receipt_url;

    /**
     * 客户附加税
     */
    @SerializedName("client_surtax")
    private double clientSurtax;

    /**
     * 购物车排序
     */
    @SerializedName("shopping_cart_sort")
    private int shoppingCartSort;

    /**
     * 未支付金额
     */
    @SerializedName("unpaid_price")
    private BigDecimal unPaidPrice;

    private int used_point;

    /**
     * Starts as false and only isCan_disable reads it. It is not parcelled, so a rebuilt copy
     * reports false.
     */
    private boolean can_disable = false;


    public boolean isCan_disable() {
        return can_disable;
    }

    /**
     * Leaves every field at its Java default, so hasCompleteOrderInfo stays false until an id is
     * set.
     */
    public OrderDetail() {

    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Parcelled through writeParcelable and read back with Customer's class loader, so Customer
     * has to be Parcelable itself.
     */
    private Customer customer;


    /**
     * 是否已经完成了完整的订单详情相关信息
     */
    public boolean hasCompleteOrderInfo() {
        // False for null and for "", so a default instance or an id of "" counts as incomplete,
        // while "A1" counts as complete.
        return id != null && !TextUtils.isEmpty(id);
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDoc_sn() {
        return doc_sn;
    }

    public String getSale() {
        return sale;
    }

    public BigDecimal getFree() {
        // The raw free field may be null, and this getter never hands it back directly.
        return BigDecimalUtils.bigDecimalCheckNull(free);
    }

    public String getRemark() {
        return remark;
    }

    private BigDecimal free;

    /**
     * Gives the same answer as isDefaultOrRetailOrder. If the set of order types changes, update
     * both together.
     */
    public boolean isSupportShowTicketCode() {
        // 销售单&零售单才展示提货码
        return isDefaultOrder() || isRetailOrder();
    }

    public String getPay_overflow() {
        return pay_overflow;
    }

    public void setPay_overflow(String pay_overflow) {
        this.pay_overflow = pay_overflow;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getMoney_status() {
        return money_status;
    }

    public void setMoney_status(int money_status) {
        this.money_status = money_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public boolean isDisable() {
        // Example: disable 1 gives true. 0, 2 or an unparcelled copy, where disable stays 0, gives
        // false.
        return DISABLE == disable;
    }

    public long getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    private String shop_name;

    public String getTag() {
        return tag;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public BigDecimal getShipping_price() {
        return BigDecimalUtils.bigDecimalCheckNull(shipping_price);
    }

    public String getShipping_remark() {
        return shipping_remark;
    }

    public int getShipping_position_order() {
        return shipping_position_order;
    }

    public String getPay_name() {
        return pay_name;
    }

    public BigDecimal getPaid_price() {
        return BigDecimalUtils.bigDecimalCheckNull(paid_price);
    }

    public BigDecimal getLast_debt() {
        return BigDecimalUtils.bigDecimalCheckNull(last_debt);
    }

    public BigDecimal getTotal_paid() {
        return BigDecimalUtils.bigDecimalCheckNull(total_paid);
    }

    public BigDecimal getTotal_debt() {
        return BigDecimalUtils.bigDecimalCheckNull(total_debt);
    }

    public String getCurrency() {
        return currency;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public boolean isVat() {
        // Only the code 1 maps to true. 0, 2 or any other value maps to false.
        return isVat == 1;
    }


    public String getPic_domain() {
        return pic_domain;
    }

    public boolean isDefaultOrder() {
        return type == Order.TYPE_DEFAULT;
    }

    public boolean isRetailOrder() {
        return type == Order.TYPE_RETAIL;
    }

    public boolean isPreSaleOrder() {
        // Both checks must hold. For example, type TYPE_ADVANCE with client_type 2 gives false,
        // and so does client_type 1 with TYPE_RETAIL.
        return Order.TYPE_ADVANCE == type && 1 == client_type;
    }

    public boolean isCashOrder() {
        return type == Order.TYPE_CASH;
    }

    public boolean isDefaultOrRetailOrder() {
        return isDefaultOrder() || isRetailOrder();
    }

    public int getShow() {
        return show;
    }


    public String getTransaction_id() {
        return transaction_id;
    }

    /**
     * Scans goods_info in order and returns the first Product whose id matches. It returns null
     * when the list is null and also when no product matches, so callers must null-check the
     * result.
     */
    public Product getProductById(long id) {
        if (goods_info != null) {
            for (Product product : goods_info) {
                if (id == product.getId()) {
                    return product;
                }
            }
        }
        return null;
    }

    public String getQr_cod() {
        // Returns receiptUrlText, which comes from the JSON key receipt_url_text, and not
        // receipt_url.
        return receiptUrlText;
    }

    /**
     * 总金额
     */
    public BigDecimal getTotalPrice() {
        return BigDecimalUtils.bigDecimalCheckNull(total_price);
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    private String total_quantity;


    public boolean hasPromotionIds() {
        // True only for a non-null list with at least one id. Both null and an empty list give
        // false.
        return promotion_ids != null && promotion_ids.size() > 0;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back exactly.
        // Fields not written here, such as disable, client_type, trans_mode, vatRate, unPaidPrice,
        // currencyAdjustPrice, attachments, seller_info and both coupon lists, return at their
        // Java defaults on the copy. A new field must go into both methods at the same position.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.retail_type);
        dest.writeString(this.doc_sn);
        dest.writeString(this.pos_num);
        dest.writeInt(this.isVat);
        dest.writeString(this.sale);
        // writeValue accepts null and Serializable values such as BigDecimal, which is why every
        // BigDecimal field uses it rather than a typed write. Each one must be read back with
        // readValue and a cast at the matching position.
        dest.writeValue(this.free);
        dest.writeString(this.remark);
        dest.writeLong(this.shop_id);
        dest.writeLong(this.real_shop_id);
        dest.writeLong(this.warehouse_id);
        dest.writeString(this.warehouse_name);
        dest.writeString(this.shop_name);
        dest.writeString(this.tag);
        dest.writeString(this.shipping_name);
        dest.writeValue(this.shipping_price);
        dest.writeString(this.pay_name);
        dest.writeValue(this.paid_price);
        dest.writeValue(this.last_debt);
        dest.writeValue(this.total_paid);
        dest.writeValue(this.total_debt);
        dest.writeString(this.currency);
        dest.writeString(this.exchange_rate);
        dest.writeString(this.pic_domain);
        dest.writeString(this.total_quantity);
        dest.writeValue(this.total_price);
        dest.writeValue(this.totalVat);
        dest.writeInt(this.show);
        dest.writeString(this.transaction_id);
        dest.writeInt(this.edit_status);
        dest.writeInt(this.pay_status);
        dest.writeLong(this.ctime);
        dest.writeInt(this.edit_timeout);
        dest.writeString(this.trans_id);
        dest.writeString(this.reserve_id);
        dest.writeString(this.pay_overflow);
        dest.writeString(this.goods_quantity);
        dest.writeInt(this.goods_status);
        dest.writeInt(this.money_status);
        dest.writeInt(this.shipping_status);
        dest.writeString(this.order_quantity_pack);
        dest.writeString(this.order_quantity_one);
        dest.writeInt(this.share_doc);
        // flags are passed through so that Customer's own writeToParcel sees the same write flags
        // as this object.
        dest.writeParcelable(this.customer, flags);
        // writeTypedList writes a marker for a null list, so createTypedArrayList returns null for
        // it instead of an empty list.
        dest.writeTypedList(this.pos_payment);
        dest.writeTypedList(this.payment_list);
        dest.writeTypedList(this.goods_info);
        dest.writeTypedList(this.sku_info);
        dest.writeString(this.receipt_url);
        dest.writeParcelable(this.for_edit, flags);
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Reading one out of place
     * shifts every later read onto the wrong field, and fails where an int is read as a string.
     */
    public OrderDetail(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.retail_type = in.readInt();
        this.doc_sn = in.readString();
        this.pos_num = in.readString();
        this.isVat = in.readInt();
        this.sale = in.readString();
        // The cast is needed because readValue returns Object.
        this.free = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.remark = in.readString();
        this.shop_id = in.readLong();
        this.real_shop_id = in.readLong();
        this.warehouse_id = in.readLong();
        this.warehouse_name = in.readString();
        this.shop_name = in.readString();
        this.tag = in.readString();
        this.shipping_name = in.readString();
        this.shipping_price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.pay_name = in.readString();
        this.paid_price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.last_debt = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.total_paid = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.total_debt = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.currency = in.readString();
        this.exchange_rate = in.readString();
        this.pic_domain = in.readString();
        this.total_quantity = in.readString();
        this.total_price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.totalVat = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.show = in.readInt();
        this.transaction_id = in.readString();
        this.edit_status = in.readInt();
        this.pay_status = in.readInt();
        this.ctime = in.readLong();
        this.edit_timeout = in.readInt();
        this.trans_id = in.readString();
        this.reserve_id = in.readString();
        this.pay_overflow = in.readString();
        this.goods_quantity = in.readString();
        this.goods_status = in.readInt();
        this.money_status = in.readInt();
        this.shipping_status = in.readInt();
        this.order_quantity_pack = in.readString();
        this.order_quantity_one = in.readString();
        this.share_doc = in.readInt();
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        // Each list element type needs its own CREATOR to rebuild entries. Pay, Product and
        // SkuInfo each provide one here.
        this.pos_payment = in.createTypedArrayList(Pay.CREATOR);
        this.payment_list = in.createTypedArrayList(Pay.CREATOR);
        this.goods_info = in.createTypedArrayList(Product.CREATOR);
        this.sku_info = in.createTypedArrayList(SkuInfo.CREATOR);
        this.receipt_url = in.readString();
        this.for_edit = in.readParcelable(OrderDetailForEdit.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild an OrderDetail from a Parcel through the Parcel constructor.
     * newArray supports typed arrays.
     */
    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    public void setGoods_quantity(String goods_quantity) {
        this.goods_quantity = goods_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public void setEdit_status(int edit_status) {
        this.edit_status = edit_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setEdit_timeout(int edit_timeout) {
        this.edit_timeout = edit_timeout;
    }

    public void setCurrencyAdjustPrice(BigDecimal currencyAdjustPrice) {
        this.currencyAdjustPrice = currencyAdjustPrice;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<AttachmentBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentBean> attachments) {
        this.attachments = attachments;
    }

    public String getNumber() {
        return number;
    }

    public int getShare_doc() {
        return share_doc;
    }

    public void setShare_doc(int share_doc) {
        this.share_doc = share_doc;
    }

    public void setOrder_quantity_pack(String order_quantity_pack) {
        this.order_quantity_pack = order_quantity_pack;
    }

    public String getOrder_quantity_one() {
        return order_quantity_one;
    }

    public void setOrder_quantity_one(String order_quantity_one) {
        this.order_quantity_one = order_quantity_one;
    }

    public List<Pay> getPayment_list() {
        return payment_list;
    }

    public OrderStaff getSeller_info() {
        return seller_info;
    }

    public OrderDetailForEdit getFor_edit() {
        return for_edit;
    }

    public BigDecimal getTotal_vat() {
        return BigDecimalUtils.bigDecimalCheckNull(totalVat);
    }

    public long getReal_shop_id() {
        return real_shop_id;
    }

    public long getWarehouseId() {
        return warehouse_id;
    }

    public Set<Long> getSkuIdSet() {
        // Builds the set only on the first call and returns the same set afterward. Nothing here
        // clears it, so later changes to sku_info do not show, and changes a caller makes to the
        // returned set change the cache.
        if (skuIdSet == null) {
            skuIdSet = new HashSet<>();
            if (sku_info != null) {
                for (SkuInfo skuInfo : sku_info) {
                    // 跳过空的规格项
                    if (skuInfo != null) {
                        // Duplicates collapse in the HashSet. For example, entries with sku ids 5,
                        // null, 5 and 7 give {5, 7}, while a null sku_info gives an empty set.
                        skuIdSet.add(skuInfo.getSkuId());
                    }
                }
            }
        }

        return skuIdSet;
    }

    public List<SkuInfo> getSkuInfo() {
        return sku_info;
    }

    public int getTransMode() {
        return trans_mode;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getReserve_id() {
        return reserve_id;
    }

    public double getClientSurtax() {
        return clientSurtax;
    }

    public BigDecimal getUnPaidPrice() {
        return BigDecimalUtils.bigDecimalCheckNull(unPaidPrice);
    }

    public int getShoppingCartSort() {
        return shoppingCartSort;
    }

    public void setUnPaidPrice(BigDecimal unPaidPrice) {
        this.unPaidPrice = unPaidPrice;
    }

    public int getRetail_type() {
        return retail_type;
    }

    public String getPos_num() {
        return pos_num;
    }

    public int getClientType() {
        return client_type;
    }

    public List<PromotionCouponResponse.PromotionCouponBean> getPromotionCouponBeanList() {
        return promotionCouponBeanList;
    }

    public void setPromotionCouponBeanList(List<PromotionCouponResponse.PromotionCouponBean> promotionCouponBeanList) {
        this.promotionCouponBeanList = promotionCouponBeanList;
    }

    public boolean isDisableNeedReturnUsedCouponWarning() {
        // Checks plugin status 165 through the DataManager singleton before looking at the list.
        // With that plugin off, the result is false even when coupons were used.
        if (!DataManager.getInstance().getPluginStatus(165)) {
            return false;
        }
        if (promotionCouponBeanList == null || promotionCouponBeanList.isEmpty()) {
            return false;
        }

        return true;
    }

    public boolean isDisableNeedGiveCouponWarning() {
        // Uses the same plugin gate as the used-coupon check, but tests give_promotion_coupons
        // instead.
        if (!DataManager.getInstance().getPluginStatus(165)) {
            return false;
        }
        if (give_promotion_coupons == null || give_promotion_coupons.isEmpty()) {
            return false;
        }

        return true;
    }

    public int getUsedPoint() {
        return used_point;
    }

    public long getCtime() {
        return ctime;
    }

    public BigDecimal getCurrencyAdjustPrice() {
        return BigDecimalUtils.bigDecimalCheckNull(currencyAdjustPrice);
    }

    public int getEdit_status() {
        return edit_status;
    }

    public int getEdit_timeout() {
        return edit_timeout;
    }

    public List<Product> getGoods_info() {
        return goods_info;
    }

    public String getGoods_quantity() {
        return goods_quantity;
    }

    public String getOrder_quantity_pack() {
        return order_quantity_pack;
    }

    public int getPay_status() {
        return pay_status;
    }

    public List<Pay> getPosPayment() {
        return pos_payment;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDoc_sn(String doc_sn) {
        this.doc_sn = doc_sn;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setFlowBelongStaffId(String flowBelongStaffId) {
        this.flowBelongStaffId = flowBelongStaffId;
    }

    public void setFlowBelongStaffName(String flowBelongStaffName) {
        this.flowBelongStaffName = flowBelongStaffName;
    }

    public void setFree(BigDecimal free) {
        this.free = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only passing 1 makes isVat return true.
     */
    public void setIs_vat(int is_vat) {
        this.isVat = is_vat;
    }

    public void setLast_debt(BigDecimal last_debt) {
        this.last_debt = last_debt;
    }

    public void setPaid_price(BigDecimal paid_price) {
        this.paid_price = paid_price;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPic_domain(String pic_domain) {
        this.pic_domain = pic_domain;
    }

    public void setPosPayment(ArrayList<Pay> pos_payment) {
        this.pos_payment = pos_payment;
    }

    public void setPos_num(String pos_num) {
        this.pos_num = pos_num;
    }

    /**
     * Writes receiptUrlText, the value that getQr_cod returns.
     */
    public void setQr_cod(String receiptUrlText) {
        this.receiptUrlText = receiptUrlText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReserve_id(String reserve_id) {
        this.reserve_id = reserve_id;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public void setShipping_price(BigDecimal shipping_price) {
        this.shipping_price = shipping_price;
    }

    public void setShipping_remark(String shipping_remark) {
        this.shipping_remark = shipping_remark;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotalPrice(BigDecimal total_price) {
        // Writes total_price, the field that getTotalPrice reads.
        this.total_price = total_price;
    }

    public void setTotal_debt(BigDecimal total_debt) {
        this.total_debt = total_debt;
    }

    public void setTotal_paid(BigDecimal total_paid) {
        this.total_paid = total_paid;
    }

    public void setTotal_vat(BigDecimal total_vat) {
        this.totalVat = total_vat;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setTrans_mode(int trans_mode) {
        this.trans_mode = trans_mode;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Changes which order-type helper returns true. isPreSaleOrder also depends on client_type,
     * which has no setter here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

}
