/*
 * Holds return-related data for one sku: quantities, reason, sales totals, unit number, item
 * reference, color and a list of SkuSaleHistory entries. It can be passed between Android
 * components as a Parcelable. Most quantities are stored as strings, so callers parse them when
 * they need numbers. writeToParcel and the parcel constructor handle the same fields in the same
 * order, and the class depends on that match.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReturnProductCheckInfo implements Parcelable {

    private long sku_id;
    private String return_quantity;
    private String reason;
    private String sale_total_quantity;
    private String unit_number;
    private String sale_total_one_quantity;
    private int last_time;
    private String sale_num;
    private String item_ref;
    private String color_name;
    private List<SkuSaleHistory> sale_history;

    /**
     * Reads in the same order writeToParcel writes. sale_history starts as a new list, and
     * readTypedList fills it using SkuSaleHistory.CREATOR to rebuild each entry, matching the
     * writeTypedList call on the writing side.
     */
    public ReturnProductCheckInfo(Parcel in) {
        sku_id = in.readLong();
        return_quantity = in.readString();
        reason = in.readString();
        sale_total_quantity = in.readString();
        unit_number = in.readString();
        sale_total_one_quantity = in.readString();
        last_time = in.readInt();
        sale_num = in.readString();
        item_ref = in.readString();
        color_name = in.readString();
        sale_history = new ArrayList<>();
        in.readTypedList(sale_history, SkuSaleHistory.CREATOR);
    }

    /**
     * The Parcelable framework uses this to rebuild instances. newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Creator<ReturnProductCheckInfo> CREATOR = new Creator<ReturnProductCheckInfo>() {
        @Override
        public ReturnProductCheckInfo createFromParcel(Parcel in) {
            return new ReturnProductCheckInfo(in);
        }

        @Override
        public ReturnProductCheckInfo[] newArray(int size) {
            return new ReturnProductCheckInfo[size];
        }
    };

    public String getColor_name() {
        return color_name;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public int getLast_time() {
        return last_time;
    }

    public String getReason() {
        return reason;
    }

    public String getReturn_quantity() {
        return return_quantity;
    }

    public List<SkuSaleHistory> getSale_history() {
        return sale_history;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getSale_total_one_quantity() {
        return sale_total_one_quantity;
    }

    public String getSale_total_quantity() {
        return sale_total_quantity;
    }

    public long getSku_id() {
        return sku_id;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setItem_ref(String item_ref) {
        this.item_ref = item_ref;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReturn_quantity(String return_quantity) {
        this.return_quantity = return_quantity;
    }

    public void setSale_history(List<SkuSaleHistory> sale_history) {
        this.sale_history = sale_history;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public void setSale_total_one_quantity(String sale_total_one_quantity) {
        this.sale_total_one_quantity = sale_total_one_quantity;
    }

    public void setSale_total_quantity(String sale_total_quantity) {
        this.sale_total_quantity = sale_total_quantity;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the parcel constructor field for field. A new field has to go at
     * the same position in both, or every later value is read into the wrong field. sale_history
     * is written with writeTypedList, which has each SkuSaleHistory write itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sku_id);
        dest.writeString(return_quantity);
        dest.writeString(reason);
        dest.writeString(sale_total_quantity);
        dest.writeString(unit_number);
        dest.writeString(sale_total_one_quantity);
        dest.writeInt(last_time);
        dest.writeString(sale_num);
        dest.writeString(item_ref);
        dest.writeString(color_name);
        dest.writeTypedList(sale_history);
    }

    /**
     * Leaves every field at its default until setters run: sku_id and last_time are 0, and the
     * strings and sale_history are null.
     */
    public ReturnProductCheckInfo() {
    }
}
