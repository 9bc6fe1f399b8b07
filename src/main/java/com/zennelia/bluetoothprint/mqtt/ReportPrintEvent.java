package com.zennelia.bluetoothprint.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * Tells the server the result of printing an order: "0" printed, "-1" failed.
 */
public class ReportPrintEvent {

    @SerializedName("order_id")
    private final String orderId;
    private final String result;

    public ReportPrintEvent(String orderId, String result) {
        this.orderId = orderId;
        this.result = result;
    }
}
