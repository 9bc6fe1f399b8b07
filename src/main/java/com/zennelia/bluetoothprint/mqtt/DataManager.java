package com.zennelia.bluetoothprint.mqtt;

/**
 * State of the print server connection kept across reconnects: the reason of the last drop.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    private volatile DisconnectType disconnectType = DisconnectType.NONE;

    public static DataManager getInstance() {
        return instance;
    }

    public DisconnectType getDisconnectType() {
        return disconnectType;
    }

    public void setDisconnectType(DisconnectType disconnectType) {
        this.disconnectType = disconnectType;
    }
}
