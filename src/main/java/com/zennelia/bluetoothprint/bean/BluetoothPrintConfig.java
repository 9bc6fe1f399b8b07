package com.zennelia.bluetoothprint.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's Bluetooth printer settings from the server: the print server (MQTT) address, the
 * retry and check intervals in milliseconds, and the printers the shop may connect to.
 */
public class BluetoothPrintConfig {

    private String mqtt_server;
    private long bluetooth_scan_sec = 5000;
    private long mqtt_call_retry_sec = 5000;
    private long mqtt_connect_retry_sec = 5000;
    private List<ListBean> list;

    /** A printer: its Bluetooth name, and the serial number and key it logs in to the print server with. */
    public static class ListBean {
        private String name;
        private String sn;
        private String key;

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public String getKey() {
            return key;
        }
    }

    public long getBluetooth_scan_sec() {
        return bluetooth_scan_sec;
    }

    public long getMqtt_call_retry_sec() {
        return mqtt_call_retry_sec;
    }

    public long getMqtt_connect_retry_sec() {
        return mqtt_connect_retry_sec;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** The Bluetooth names of the printers the shop may connect to. */
    public List<String> getAvailableDeviceNames() {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (ListBean bean : list) {
                names.add(bean.getName());
            }
        }
        return names;
    }

    /** The print server address as the MQTT client takes it: "tcp://" is added when no scheme is given. */
    public String getRealMqttServer() {
        if (TextUtils.isEmpty(mqtt_server) || mqtt_server.contains("://")) {
            return mqtt_server;
        }
        return "tcp://" + mqtt_server;
    }

    public boolean hasAvailableDevice() {
        return list != null && !list.isEmpty();
    }

    /** The printer with this Bluetooth name, or null. */
    public ListBean getListBean(String name) {
        if (list != null) {
            for (ListBean bean : list) {
                if (bean.name != null && bean.name.equals(name)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
