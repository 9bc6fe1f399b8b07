/*
 * Holds one payment entry: a payment method id (payment_id), its name and an amount, and passes
 * between Android components as a Parcelable. Identity rests on payment_id alone, since equals and
 * hashCode both use it, and the is… predicates classify an entry by comparing that id with fixed
 * negative values. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is what Android calls to rebuild instances.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Pay implements Parcelable {

    /**
     * 余额支付ID
     */
    public static final long PAY_TYPE_BALANCE_ID = -1;
    /**
     * 赠送金额支付ID
     */
    public static final long PAY_TYPE_GIVE_MONEY_ID = -6;
    /**
     * Separate from payment_id and takes no part in equality; the three-argument constructor
     * leaves it null until setId is called.
     */
    public Long id;
    public String payment_name;
    public BigDecimal price;
    public Long payment_id;

    public Pay(Long payment_id, String payment_name, BigDecimal price) {
        this.payment_id = payment_id;
        this.payment_name = payment_name;
        this.price = price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pay)) {
            return false;
        }

        Pay pay = (Pay) o;

        // Two Pay objects with the same payment_id but different price or name are equal, so a
        // HashSet keeps one entry per payment_id. payment_id must be non-null here.
        return payment_id.equals(pay.payment_id);
    }//对象和_id挂钩

    @Override
    public int hashCode() {
        // Same key as equals, so equal objects always share a hash.
        return payment_id.hashCode();//生成hash值
    }

    public boolean isDeductible() {
        // payment_id is unboxed, so this compares values rather than Long references, and it must
        // be non-null.
        return payment_id == -2;
    }

    public boolean isBalancePay() {
        return PAY_TYPE_BALANCE_ID == payment_id;
    }

    public boolean isAlipay() {
        return payment_id == -11;
    }

    public boolean isWechat() {
        return payment_id == -12;
    }

    public boolean isAggregate() {
        // True exactly when isAlipay or isWechat is true; -11 and -12 equal Payment.Pay_AliPay and
        // Payment.Pay_Wechat.
        return payment_id == -11 || payment_id == -12;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "Pay{" +
                "id=" + id +
                ", payment_name='" + payment_name + '\'' +
                ", price=" + price +
                ", payment_id=" + payment_id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Long survives the round trip. The
        // four writes must stay in the same order as the reads in Pay(Parcel).
        dest.writeValue(this.id);
        dest.writeString(this.payment_name);
        dest.writeSerializable(this.price);
        dest.writeValue(this.payment_id);
    }

    public Pay(Parcel in) {
        // Reads mirror writeToParcel: id, name, price, payment_id.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.payment_name = in.readString();
        this.price = (BigDecimal) in.readSerializable();
        this.payment_id = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Pay> CREATOR = new Parcelable.Creator<Pay>() {//给Pay类实现接口
        @Override
        public Pay createFromParcel(Parcel source) {
            return new Pay(source);
        }

        @Override
        public Pay[] newArray(int size) {
            return new Pay[size];
        }
    };
}
