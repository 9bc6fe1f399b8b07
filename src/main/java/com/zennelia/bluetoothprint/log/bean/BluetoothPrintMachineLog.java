/*
 * Log entry that adds a device string to the shared log content bean. It is set through a
 * chainable setter and comes with three fixed event labels: connect success, connect failure and
 * shutdown.
 */
package com.zennelia.bluetoothprint.log.bean;

public class BluetoothPrintMachineLog extends ALogContentBean {

    public static final String EVENT_CONNECT_SUCCESS = "connect bluetooth device";
    public static final String EVENT_CONNECT_FAIL = "connect bluetooth device fail";
    public static final String EVENT_TERMINATE = "application will terminate";

    public BluetoothPrintMachineLog setDevice(String device) {
        this.device = device;
        return this;
    }

    public String getDevice() {
        return device;
    }

    private String device;

}
