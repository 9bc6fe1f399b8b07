/*
 * Callbacks that receive Bluetooth, MQTT and general connection status text.
 */
package com.zennelia.bluetoothprint;

public interface ConnectListener {
    void onBluetoothConnectStatusChange(String status);
    void onCommonStatusChange(String log);
    void onMQTTConnectStatusChange(String status);
}
