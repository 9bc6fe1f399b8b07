/*
 * Parcelable request holding one pay_id, set by the constructor or by setPayId. There is no
 * no-argument constructor, so instances come from the id constructor or from a parcel.
 */
package com.solriro.zennelia.pay.domain.request;

import android.os.Parcel;

public class QrCodePayRequest extends PayBaseRequest {
    private String pay_id;

    public QrCodePayRequest(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPayId() {
        return pay_id;
    }

    public QrCodePayRequest setPayId(String pay_id) {
        this.pay_id = pay_id;
        return this;
    }

    public static final Creator<QrCodePayRequest> CREATOR = new Creator<QrCodePayRequest>() {
        @Override
        public QrCodePayRequest createFromParcel(Parcel in) {
            return new QrCodePayRequest(in);
        }

        @Override
        public QrCodePayRequest[] newArray(int size) {
            return new QrCodePayRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the empty base part and read back in the same position by the Parcel
        // constructor.
        dest.writeString(pay_id);
    }

    public QrCodePayRequest(Parcel in) {
        super(in);
        pay_id = in.readString();
    }
}
