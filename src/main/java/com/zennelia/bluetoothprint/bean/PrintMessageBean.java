/*
 * Holds one print message: an id, an order id and the raw bytes to print, together with three
 * string key constants for those values.
 */
package com.zennelia.bluetoothprint.bean;

public class PrintMessageBean {
    /**
     * These key names are not used by any code in this class.
     */
    public static final String ID= "id";
    public static final String ORDER_ID= "order_id";
    public static final String DATA= "data";

    private String id;
    private String orderId;
    private byte[] printData;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public byte[] getPrintData() {
        return printData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's array reference, not a copy, so later changes to that array show up
     * through getPrintData.
     */
    public void setPrintData(byte[] printData) {
        this.printData = printData;
    }
}
