/*
 * Holds one past sale line of a SKU as received: time, unit price, pack count, totals, remark and
 * order type. For transfer orders it also holds the sending shop name and the receiving company's
 * address info. isTransferOrder compares type with Order.TYPE_TRANSFER, and the two transfer
 * getters build display text from client_address_info and shop_name. The class supports both Java
 * serialization and an Android Parcel. The parcel path writes and reads eight fields in one shared
 * order and leaves client_address_info out.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.selderix.mcxd.dao.Order;

public class SkuSaleHistory implements Parcelable, Serializable {
    /**
     * Fixed version id for Java serialization; changing it stops earlier serialized forms from
     * being read back.
     */
    private static final long serialVersionUID = 1;
    private String ctime;
    private String price;           //单价
    private String old_unit_number;  //装箱数
    private String total_quantity;    //总数量
    private String total_one_quantity;    //单件总数量
    /**
     * Starts as an empty string rather than null; setRemark, Gson or the parcel constructor can
     * still replace it with null.
     */
    private String remark = ""; //订单备注
    private int type;   //订单类型，7:调拨单
    private ClientAddress client_address_info;  //调拨单的收货公司信息
    private String shop_name; //调拨单的调出店铺

    public SkuSaleHistory() {
    }

    public String getCtime() {
        return ctime;
    }

    public ClientAddress getClient_address_info() {
        return client_address_info;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getOld_unit_number() {
        return old_unit_number;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotal_one_quantity() {
        return total_one_quantity;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public int getType() {
        return type;
    }

    public void setClient_address_info(ClientAddress client_address_info) {
        this.client_address_info = client_address_info;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setOld_unit_number(String old_unit_number) {
        this.old_unit_number = old_unit_number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotal_one_quantity(String total_one_quantity) {
        this.total_one_quantity = total_one_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getTransferInInfo() {
        // Needs client_address_info to be set, and returns only the receiving company's name.
        return client_address_info.getCompany_name();
    }

    public String getTransferInAndOutInfo() {
        // Joins the sending shop and the receiving company with an arrow; for example, shop_name
        // "A" and company "B" give "A → B".
        return shop_name + " → " + client_address_info.getCompany_name();
    }

    public boolean isTransferOrder() {
        return Order.TYPE_TRANSFER == type;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight fields in an order that SkuSaleHistory(Parcel) must mirror exactly.
     * client_address_info is not part of the parcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.price);
        parcel.writeString(this.old_unit_number);
        parcel.writeString(this.total_quantity);
        parcel.writeString(this.total_one_quantity);
        parcel.writeString(this.ctime);
        parcel.writeString(this.remark);
        parcel.writeInt(this.type);
        parcel.writeString(this.shop_name);
    }

    public static final Creator<SkuSaleHistory> CREATOR = new Creator<SkuSaleHistory>() {
        public SkuSaleHistory createFromParcel(Parcel in) {
            return new SkuSaleHistory(in);
        }

        public SkuSaleHistory[] newArray(int size) {
            return new SkuSaleHistory[size];
        }
    };

    /**
     * Reads back in writeToParcel's order; client_address_info stays null on objects built here.
     */
    public SkuSaleHistory(Parcel parcel) {
        this.price = parcel.readString();
        this.old_unit_number = parcel.readString();
        this.total_quantity = parcel.readString();
        this.total_one_quantity = parcel.readString();
        this.ctime = parcel.readString();
        this.remark = parcel.readString();
        this.type = parcel.readInt();
        this.shop_name = parcel.readString();
    }

}
