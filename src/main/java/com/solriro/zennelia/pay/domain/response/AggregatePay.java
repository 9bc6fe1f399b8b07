package com.solriro.zennelia.pay.domain.response;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * An aggregate payment: its id, the payment method it was booked to, the channel (PayType; 1 when
 * the server leaves it to the payment method), the amount, and for a QR payment the code to show
 * and whether it is paid yet.
 */
public class AggregatePay {

    private long id;
    private long payment_id;
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("pay_money")
    private BigDecimal payMoney;
    @SerializedName("code_url")
    private String codeUrl;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(long payment_id) {
        this.payment_id = payment_id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    /** A QR payment is paid once the server reports status 1. */
    public boolean isPaid() {
        return status == 1;
    }
}
