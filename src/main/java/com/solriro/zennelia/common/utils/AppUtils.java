package com.solriro.zennelia.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Installed-app checks and the notification that keeps a background service alive on Android 8+.
 */
public class AppUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** From Android 8 a started service must run in the foreground: give it a quiet notification. */
    public static void startV26BGNotification(String channelId, Service service, int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_MIN));
        Notification notification = new Notification.Builder(service, channelId)
                .setSmallIcon(service.getApplicationInfo().icon)
                .build();
        service.startForeground(id, notification);
    }
}
