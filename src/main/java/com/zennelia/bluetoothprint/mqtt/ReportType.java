package com.zennelia.bluetoothprint.mqtt;

/**
 * The kinds of event reported on MqttTopic.SYSTEM_EVENT.
 */
public enum ReportType {
    LAST_DISCONNECT_REASON("last_disconnect_reason");

    private final String type;

    ReportType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
