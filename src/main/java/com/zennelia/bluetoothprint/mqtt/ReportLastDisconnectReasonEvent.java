package com.zennelia.bluetoothprint.mqtt;

/**
 * Tells the server why the last connection dropped; timestamp in seconds.
 */
public class ReportLastDisconnectReasonEvent {

    private final String type;
    private final String reason;
    private final String timestamp;

    public ReportLastDisconnectReasonEvent(String type, String reason, String timestamp) {
        this.type = type;
        this.reason = reason;
        this.timestamp = timestamp;
    }
}
