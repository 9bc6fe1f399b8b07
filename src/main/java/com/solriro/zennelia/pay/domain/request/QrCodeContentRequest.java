/*
 * Parcelable request carrying fee, payment type, client id, mode and merchant host.
 * PayManager.startPay sets its type and fee just before putting it in the QrCodeActivity intent.
 */
package com.solriro.zennelia.pay.domain.request;

import android.os.Parcel;

/**
 * 生成二维码请求类
 */
public class QrCodeContentRequest extends PayBaseRequest {

    private String fee, type, client_id, mode, merchant_host;
    /**
     * Type values that startQrCodeActivity compares against: ALIPAY maps to extra 2, and any other
     * value to 3.
     */
    public static final String WECHAT = "WX";
    public static final String ALIPAY = "ZFB";

    public QrCodeContentRequest() {

    }

    public String getClient_id() {
        return client_id;
    }

    public String getFee() {
        return fee;
    }

    public String getMerchant_host() {
        return merchant_host;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    /**
     * The setter is named setClientId, while the field and getter use client_id; getClient_id
     * returns what this stores.
     */
    public QrCodeContentRequest setClientId(String client_id) {
        this.client_id = client_id;
        return this;
    }

    public QrCodeContentRequest setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public QrCodeContentRequest setMerchant_host(String merchant_host) {
        this.merchant_host = merchant_host;
        return this;
    }

    public QrCodeContentRequest setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public QrCodeContentRequest setType(String type) {
        this.type = type;
        return this;
    }

    public static final Creator<QrCodeContentRequest> CREATOR = new Creator<QrCodeContentRequest>() {
        @Override
        public QrCodeContentRequest createFromParcel(Parcel in) {
            return new QrCodeContentRequest(in);
        }

        @Override
        public QrCodeContentRequest[] newArray(int size) {
            return new QrCodeContentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, then fee, type, client_id, mode and merchant_host, matching
        // the read order in the Parcel constructor; both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(fee);
        dest.writeString(type);
        dest.writeString(client_id);
        dest.writeString(mode);
        dest.writeString(merchant_host);
    }

    public QrCodeContentRequest(Parcel in) {
        super(in);
        fee = in.readString();
        type = in.readString();
        client_id = in.readString();
        mode = in.readString();
        merchant_host = in.readString();
    }
}
