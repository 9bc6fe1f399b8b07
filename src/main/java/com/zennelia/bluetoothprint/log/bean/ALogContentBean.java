package com.zennelia.bluetoothprint.log.bean;

/**
 * One log line of the Bluetooth print module: what happened (printEvent) and details (message).
 * The setters return this so calls can be chained.
 */
public class ALogContentBean {

    private String printEvent;
    private String message;

    public ALogContentBean setPrintEvent(String printEvent) {
        this.printEvent = printEvent;
        return this;
    }

    public ALogContentBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getPrintEvent() {
        return printEvent;
    }

    public String getMessage() {
        return message;
    }
}
