/*
 * A single shared instance holds at most one RFCOMM socket. connect keeps the current socket while
 * both the socket and BluetoothPrintManager report connected; otherwise it tries the adapter's
 * bonded devices whose names appear in the config, stops at the first that connects and makes it
 * the manager's target. print writes a message's bytes over the socket and reports the outcome to
 * the print server through MqttManager on every call. connect, print and close are synchronized on
 * the instance, so a print never runs while a connection is being replaced.
 */
package com.zennelia.bluetoothprint.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.solriro.zennelia.common.utils.L;
import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.BluetoothPrintMachineLog;
import com.zennelia.bluetoothprint.mqtt.MqttManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the Bluetooth printer: an RFCOMM (serial port) socket to a paired printer the
 * shop's config names, through which print data is written.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager {

    /**
     * The service UUID each RFCOMM socket is opened with.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BluetoothManager instance = new BluetoothManager();

    private BluetoothSocket socket;

    public static BluetoothManager getInstance() {
        return instance;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Connects to the first paired device named in the config; on success that printer becomes
     * the target. Returns whether a printer is connected.
     */
    public synchronized boolean connect(BluetoothPrintConfig config) {
        BluetoothPrintManager manager = BluetoothPrintManager.getInstance();
        // Both checks must pass; if either reports disconnected, the link is rebuilt.
        if (socket != null && socket.isConnected() && manager.isConnected()) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null config, no adapter or Bluetooth turned off each return false without changing the
        // reported status.
        if (config == null || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // Bonded devices whose names the config does not list are skipped.
            if (config.getListBean(device.getName()) == null) {
                continue;
            }
            try {
                // Closes any earlier socket first so that only one stays open.
                close();
                socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                // This call blocks on the caller's thread until the connection succeeds or throws.
                socket.connect();
                manager.setBluetoothConnectStatus("connected " + device.getName());
                ALogManager.getInstance().asyncUploadLog(new BluetoothPrintMachineLog().setDevice(device.getName())
                        .setPrintEvent(BluetoothPrintMachineLog.EVENT_CONNECT_SUCCESS));
                manager.setTarget(device.getName());
                return true;
            } catch (IOException e) {
                L.e("connect " + device.getName() + " failed: " + e.getMessage());
                ALogManager.getInstance().asyncUploadLog(new BluetoothPrintMachineLog().setDevice(device.getName())
                        .setPrintEvent(BluetoothPrintMachineLog.EVENT_CONNECT_FAIL).setMessage(e.getMessage()));
                // The failed socket is dropped and the loop tries the next matching device.
                close();
            }
        }
        // Reached when no bonded device matches or every attempt failed.
        manager.setBluetoothConnectStatus("not connected");
        return false;
    }

    /** Writes the order's data to the printer and reports the result to the print server. */
    public synchronized void print(PrintMessageBean message) {
        boolean printed = false;
        // Without an open socket nothing is written, but a failed result is still sent below.
        if (socket != null && socket.isConnected()) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(message.getPrintData());
                out.flush();
                printed = true;
            } catch (IOException e) {
                L.e("print failed: " + e.getMessage());
                close();
                // After a write error the socket is closed and the manager's target is reset.
                BluetoothPrintManager.getInstance().resetTarget();
            }
        }
        // Sent on every call; the result is true only when both the write and the flush completed.
        MqttManager.getInstance().sendPrintEvent(message.getOrderId(), printed);
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                // Errors on close are ignored, and the field is set to null either way.
                socket.close();
            } catch (IOException ignore) {
            }
            socket = null;
        }
    }
}
