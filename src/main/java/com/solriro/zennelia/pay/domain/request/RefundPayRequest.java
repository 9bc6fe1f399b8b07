/*
 * Parcelable refund request with a pay id, a verification code and a phone. PayManager.startRefund
 * sends it; on code 6200, refundDialog changes the vcode of this same instance before sending it
 * again.
 */
package com.solriro.zennelia.pay.domain.request;

import android.os.Parcel;

public class RefundPayRequest extends PayBaseRequest {

    /**
     * phone must be 11 characters for the SMS dialog to open; vcode is set to empty when a resend
     * is requested.
     */
    private String pay_id, vcode, phone;

    public RefundPayRequest() {

    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getVcode() {
        return vcode;
    }

    public RefundPayRequest setPay_id(String pay_id) {
        this.pay_id = pay_id;
        return this;
    }

    public RefundPayRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RefundPayRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public static final Creator<RefundPayRequest> CREATOR = new Creator<RefundPayRequest>() {
        @Override
        public RefundPayRequest createFromParcel(Parcel in) {
            return new RefundPayRequest(in);
        }

        @Override
        public RefundPayRequest[] newArray(int size) {
            return new RefundPayRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the order pay_id, vcode, phone, which the Parcel constructor reads back
        // unchanged.
        dest.writeString(pay_id);
        dest.writeString(vcode);
        dest.writeString(phone);
    }

    public RefundPayRequest(Parcel in) {
        super(in);
        pay_id = in.readString();
        vcode = in.readString();
        phone = in.readString();
    }
}
