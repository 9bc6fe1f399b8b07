package com.zennelia.bluetoothprint.mqtt;

/**
 * Why the print server connection last dropped, as reported to the server after reconnecting.
 */
public enum DisconnectType {
    NONE("none"),
    NET_ERROR("net_error");

    private final String type;

    DisconnectType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
