/*
 * Describes a promotion price change so it can be listed and passed between Android components as
 * a Parcelable. An entry is either a header built from only an item reference, or a line carrying
 * goods, size, color, old and new promotion prices, and a sku mark taken from Attributes. isItem
 * separates the two by type. Prices, type and the change flag have setters, so an entry can be
 * updated after it is built.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.selderix.mcxd.dao.Attributes;

public class PromotionSkuChange implements Parcelable {
    private int type;//0-分裂头, 1-字段信息
    private Long orderItemId;
    private String item_ref;
    private Long goods_id;
    private String size_name;
    private String color_name;
    private double promotionPrice;
    private double newPromotionPrice;
    private boolean change;
    private String sku_mark;

    /**
     * Stores both prices and sets sku_mark to the Attributes code, or to "" when attributes is
     * null. type is not set here, so it stays 0 until setType is called.
     */
    public PromotionSkuChange(Long orderItemId, String item_ref, Long goods_id, String size_name, String color_name, double price, double newPrice, Attributes attributes) {
        this.orderItemId = orderItemId;
        this.item_ref = item_ref;
        this.goods_id = goods_id;
        this.size_name = size_name;
        this.color_name = color_name;
        this.promotionPrice = price;
        this.newPromotionPrice = newPrice;
        if (attributes != null) {
            this.sku_mark = attributes.getCode();
        } else {
            this.sku_mark = "";
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every field after it. A 0 marker byte means goods_id was null; otherwise a long
     * follows.
     */
    public PromotionSkuChange(Parcel in) {
        this.type = in.readInt();
        this.item_ref = in.readString();
        if (in.readByte() == 0) {
            goods_id = null;
        } else {
            goods_id = in.readLong();
        }

        this.size_name = in.readString();
        this.color_name = in.readString();
        this.promotionPrice = in.readDouble();
        this.newPromotionPrice = in.readDouble();
        // The change flag travels as a byte: 1 for true, 0 for false.
        this.change = in.readByte() != 0;
        this.sku_mark = in.readString();
    }

    /**
     * The Parcelable framework uses this to rebuild entries. newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Creator<PromotionSkuChange> CREATOR = new Creator<PromotionSkuChange>() {
        @Override
        public PromotionSkuChange createFromParcel(Parcel in) {
            return new PromotionSkuChange(in);
        }

        @Override
        public PromotionSkuChange[] newArray(int size) {
            return new PromotionSkuChange[size];
        }
    };

    public String getColor_name() {
        return color_name;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public double getNewPromotionPrice() {
        return newPromotionPrice;
    }

    public Long getOrderItemId() {
        return orderItemId;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public String getSize_name() {
        return size_name;
    }

    public String getSku_mark() {
        return sku_mark;
    }

    public int getType() {
        return type;
    }

    public boolean isChange() {
        return change;
    }

    /**
     * True only for type 1. Entries from the item_ref constructor have type 0 and return false.
     */
    public boolean isItem() {
        return type == 1;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public void setItem_ref(String item_ref) {
        this.item_ref = item_ref;
    }

    public void setNewPromotionPrice(double newPromotionPrice) {
        this.newPromotionPrice = newPromotionPrice;
    }

    public void setOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A presence byte goes before goods_id so a null Long survives the round trip. For example,
     * goods_id 42 writes 1 then 42, and null writes only 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(item_ref);
        if (goods_id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(goods_id);
        }
        dest.writeString(size_name);
        dest.writeString(color_name);
        dest.writeDouble(promotionPrice);
        dest.writeDouble(newPromotionPrice);
        dest.writeByte((byte) (change ? 1 : 0));
        dest.writeString(sku_mark);
    }

    /**
     * Builds a header entry of type 0 that carries only the item reference; every other field
     * keeps its default.
     */
    public PromotionSkuChange(String item_ref) {
        this.type = 0;
        this.item_ref = item_ref;
    }
}
