/*
 * Reports whether the device has a connected network, using the context held by
 * BluetoothPrintManager; a missing context, connectivity service or active network each gives
 * false.
 */
package com.zennelia.bluetoothprint.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennelia.bluetoothprint.BluetoothPrintManager;

/**
 * Network state for the print server connection.
 */
public class NetUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetOk() {
        Context context = BluetoothPrintManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network info when no network is up, and the null is handled the same
        // as a disconnected one.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
