/*
 * Parcelable request for the camera-scan payment, carrying pay code, fee, mode and client id.
 * PayManager.startPay sets its fee from the dialog and passes it to CameraActivity as an intent
 * extra.
 */
package com.solriro.zennelia.pay.domain.request;

import android.os.Parcel;

public class AggregatePayRequest extends PayBaseRequest {

    private String pay_code, fee, mode, client_id;

    public AggregatePayRequest() {

    }

    public String getClient_id() {
        return client_id;
    }

    public String getFee() {
        return fee;
    }

    public String getMode() {
        return mode;
    }

    public String getPay_code() {
        return pay_code;
    }

    public AggregatePayRequest setClient_id(String client_id) {
        this.client_id = client_id;
        return this;
    }

    public AggregatePayRequest setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public AggregatePayRequest setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public AggregatePayRequest setPay_code(String pay_code) {
        this.pay_code = pay_code;
        return this;
    }

    public static final Creator<AggregatePayRequest> CREATOR = new Creator<AggregatePayRequest>() {
        @Override
        public AggregatePayRequest createFromParcel(Parcel in) {
            return new AggregatePayRequest(in);
        }

        @Override
        public AggregatePayRequest[] newArray(int size) {
            return new AggregatePayRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, then pay_code, fee, mode and client_id in the same order the
        // Parcel constructor reads them. Changing one order without the other shifts every value
        // into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(pay_code);
        dest.writeString(fee);
        dest.writeString(mode);
        dest.writeString(client_id);
    }

    public AggregatePayRequest(Parcel in) {
        super(in);
        pay_code = in.readString();
        fee = in.readString();
        mode = in.readString();
        client_id = in.readString();
    }
}
