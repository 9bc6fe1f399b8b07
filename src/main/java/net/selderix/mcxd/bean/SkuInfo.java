/*
 * Holds one SKU of a goods item: its ids, color and size names, pack counts, prices and discounts,
 * barcode marks, images and shipping quantities. Field names match the JSON keys Gson reads, and
 * can_ship is mapped onto canShip by @SerializedName. Most BigDecimal getters pass the field
 * through BigDecimalUtils.bigDecimalCheckNull before returning it, while the two shipped-quantity
 * getters return the raw field. The object moves between Android components as a Parcelable, and
 * writeToParcel and the Parcel constructor share one fixed field order covering only part of the
 * fields.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.util.Util;

public class SkuInfo implements Parcelable {
    private long goods_id;
    private long sku_id;
    private String goods_sn;
    private long color_id;
    private long size_id;
    private String color_name;
    private String size_name;
    private String color_name_not_size; //颜色名称-编号名称
    private BigDecimal num;//多量装单数,主批发装箱数
    private BigDecimal one_num;//单量装多数
    private BigDecimal num_per_pack;//多量装单数
    private BigDecimal old_num_per_pack;//多量装单数
    private String pic_url;//小图
    private BigDecimal unit_number;
    private String sku_mark_code;//指示商品编码
    private String sku_mark;//指示部分条码
    private String sku_full_mark;//完整条码，用于直接显示
    private String remark;//备注
    /**
     * Kept as a string flag; only the exact value "1" counts as taking part, and null or any other
     * text reads as not taking part.
     */
    private String participation_price_reduction;//是否可以参加价格调整活动

    private BigDecimal price;// 单价
    private BigDecimal sale;// 折扣
    private String price_1;// none - 价格 1
    private String price_2;// none - 价格 2
    private String price_3;// none - 价格 3
    private String price_4;// none - 价格 4
    private String sale_1;// none - 折扣 1
    private String sale_2;// none - 折扣 2
    private String sale_3;// none - 折扣 3
    private String sale_4;// none - 折扣 4
    private BigDecimal quantity;
    private long warehouse_id;//仓库ID
    private BigDecimal shipped_quantity;

    private BigDecimal pre_price;// 预定单价

    /**
     * Gson fills this from the can_ship key; it is not written to or read from a parcel.
     */
    @SerializedName("can_ship")
    private CanShip canShip;
    private String stock;// none - 库存描述

    /**
     * Raw image paths as received; getFullImgs turns them into full URIs for display.
     */
    private List<String> imgs;
    private int is_promotion;
    private BigDecimal shipping_quantity; //出货的数量
    private BigDecimal shipped_quantity_old; //出货的数量

    /**
     * Leaves every field at its Java default: 0 for the longs and the int, null for the strings,
     * lists and BigDecimals.
     */
    public SkuInfo() {
    }

    public CanShip getCanShip() {
        return canShip;
    }

    public long getColor_id() {
        return color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getColor_name_not_size() {
        return color_name_not_size;
    }

    /**
     * Builds a fresh list on each call and never returns null. Null or empty entries are skipped,
     * and each remaining path goes through Util.getFixedImageUri with false. For example, imgs of
     * ["a.jpg", "", null] gives a one-element list, and a null imgs gives an empty list.
     */
    public List<String> getFullImgs() {
        List<String> fullImgs = new ArrayList<>();
        List<String> src = imgs;
        if (src != null) {
            for (String s : src) {
                if (!TextUtils.isEmpty(s)) {
                    // The Uri is turned into a string, so callers get plain text rather than Uri
                    // objects.
                    fullImgs.add(Util.getFixedImageUri(s, false).toString());
                }

            }
        }
        return fullImgs;
    }

    public long getGoodsId() {
        return goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public List<String> getImg() {
        return imgs;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public BigDecimal getNum() {
        // Unlike the string and long getters, the BigDecimal getters here go through
        // bigDecimalCheckNull, so callers do not read the field directly.
        return BigDecimalUtils.bigDecimalCheckNull(num);
    }

    public BigDecimal getNum_per_pack() {
        return BigDecimalUtils.bigDecimalCheckNull(num_per_pack);
    }

    public BigDecimal getOld_num_per_pack() {
        return BigDecimalUtils.bigDecimalCheckNull(old_num_per_pack);
    }

    public BigDecimal getOne_num() {
        return BigDecimalUtils.bigDecimalCheckNull(one_num);
    }

    public String getPic_url() {
        return pic_url;
    }

    public BigDecimal getPre_price() {
        return BigDecimalUtils.bigDecimalCheckNull(pre_price);
    }

    public BigDecimal getPrice() {
        return BigDecimalUtils.bigDecimalCheckNull(price);
    }

    public String getPrice_1() {
        return price_1;
    }

    public String getPrice_2() {
        return price_2;
    }

    public String getPrice_3() {
        return price_3;
    }

    public String getPrice_4() {
        return price_4;
    }

    public BigDecimal getQuantity() {
        return BigDecimalUtils.bigDecimalCheckNull(quantity);
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getSale() {
        return BigDecimalUtils.bigDecimalCheckNull(sale);
    }

    public String getSale_1() {
        return sale_1;
    }

    public String getSale_2() {
        return sale_2;
    }

    public String getSale_3() {
        return sale_3;
    }

    public String getSale_4() {
        return sale_4;
    }

    public BigDecimal getShippedQuantity() {
        // Returns the field as stored, possibly null, without the bigDecimalCheckNull step that
        // getShipping_quantity applies.
        return shipped_quantity;
    }

    public BigDecimal getShipped_quantity_old() {
        // Also returned raw; it is set only through its setter and is not carried through a
        // parcel.
        return shipped_quantity_old;
    }

    public BigDecimal getShipping_quantity() {
        return BigDecimalUtils.bigDecimalCheckNull(shipping_quantity);
    }

    public long getSize_id() {
        return size_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public long getSkuId() {
        return sku_id;
    }

    public String getSku_full_mark() {
        return sku_full_mark;
    }

    public String getSku_mark() {
        return sku_mark;
    }

    public String getSku_mark_code() {
        return sku_mark_code;
    }

    public String getStock() {
        return stock;
    }

    public BigDecimal getUnit_number() {
        return BigDecimalUtils.bigDecimalCheckNull(unit_number);
    }

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public boolean hasSale() {
        // The null test comes first, so the short-circuiting && keeps both BigDecimalUtils calls
        // from ever receiving a null sale. The value must pass a check against zero and a check
        // against one before it counts as a sale.
        return null != sale && BigDecimalUtils.moreThanZero(sale) && BigDecimalUtils.moreThan(BigDecimal.ONE, sale);
    }

    public void initParticipation_price_reduction() {
        // After this call participationPriceReduction returns false, because "0" is not "1".
        participation_price_reduction = "0";
    }

    public boolean participationPriceReduction() {
        // Comparing from the literal side makes a null field return false instead of throwing.
        return "1".equals(participation_price_reduction);
    }

    public void setImg(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setOld_num_per_pack(BigDecimal old_num_per_pack) {
        this.old_num_per_pack = old_num_per_pack;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipped_quantity(BigDecimal shipped_quantity) {
        this.shipped_quantity = shipped_quantity;
    }

    public void setShipped_quantity_old(BigDecimal shipped_quantity_old) {
        this.shipped_quantity_old = shipped_quantity_old;
    }

    public void setShipping_quantity(BigDecimal shipping_quantity) {
        this.shipping_quantity = shipping_quantity;
    }

    public void setSku_full_mark(String sku_full_mark) {
        this.sku_full_mark = sku_full_mark;
    }

    public void setSku_mark(String sku_mark) {
        this.sku_mark = sku_mark;
    }

    public void setSku_mark_code(String sku_mark_code) {
        this.sku_mark_code = sku_mark_code;
    }

    /**
     * Android looks up this static CREATOR to rebuild SkuInfo objects and arrays from a parcel.
     */
    public static final Creator<SkuInfo> CREATOR = new Creator<SkuInfo>() {
        public SkuInfo createFromParcel(Parcel source) {
            return new SkuInfo(source);
        }

        public SkuInfo[] newArray(int size) {
            return new SkuInfo[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in SkuInfo(Parcel) field for field; moving or
     * adding one write without the matching read shifts every value after it. imgs, canShip, the
     * price_N and sale_N strings, pre_price, stock, shipping_quantity, shipped_quantity_old,
     * sku_mark_code and sku_full_mark are not written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(goods_id);
        parcel.writeLong(sku_id);
        parcel.writeString(goods_sn);
        parcel.writeLong(color_id);
        parcel.writeLong(size_id);
        parcel.writeString(color_name);
        parcel.writeString(size_name);
        parcel.writeString(color_name_not_size);
        // writeValue records the value's type along with it and also accepts null, so a null
        // BigDecimal comes back as null rather than zero.
        parcel.writeValue(num);
        parcel.writeValue(one_num);

        parcel.writeString(pic_url);

        parcel.writeValue(unit_number);
        parcel.writeValue(num_per_pack);
        parcel.writeValue(old_num_per_pack);
        parcel.writeValue(price);
        parcel.writeValue(sale);
        parcel.writeValue(quantity);
        parcel.writeLong(warehouse_id);
        parcel.writeValue(shipped_quantity);
        parcel.writeString(remark);
        parcel.writeString(sku_mark);
        parcel.writeInt(is_promotion);
        parcel.writeString(participation_price_reduction);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Fields that are not written stay
     * at their Java defaults.
     */
    public SkuInfo(Parcel parcel) {
        goods_id = parcel.readLong();
        sku_id = parcel.readLong();
        goods_sn = parcel.readString();
        color_id = parcel.readLong();
        size_id = parcel.readLong();
        color_name = parcel.readString();
        size_name = parcel.readString();
        color_name_not_size = parcel.readString();
        // readValue returns Object, so each BigDecimal is cast back; BigDecimal's class loader is
        // passed for resolving the stored value.
        num = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        one_num = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());

        pic_url = parcel.readString();

        unit_number = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        num_per_pack = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        old_num_per_pack = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());

        price = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        sale = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        quantity = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
        warehouse_id = parcel.readLong();
        shipped_quantity = (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());

        remark = parcel.readString();
        sku_mark = parcel.readString();
        is_promotion = parcel.readInt();
        participation_price_reduction = parcel.readString();

    }
}
