package com.zennelia.bluetoothprint.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bluetooth.BluetoothManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects the Bluetooth printer in the background, each time it is started (the manager's
 * periodic check starts it while no printer is connected). Runs in the foreground from Android 8,
 * as a service started from the background must. Stopping it closes the link.
 */
public class AutoConnectService extends Service {

    private static final String CHANNEL = "bluetooth_print";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(getApplicationInfo().icon)
                    .build());
        }
        executor.execute(() -> BluetoothManager.getInstance()
                .connect(BluetoothPrintManager.getInstance().getBluetoothPrintConfig()));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        BluetoothManager.getInstance().close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
