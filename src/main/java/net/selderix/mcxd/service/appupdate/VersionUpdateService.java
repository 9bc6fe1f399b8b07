/*
 * Runs an app update download as a foreground service: it posts a progress notification, fetches
 * the package named by the intent's LINK extra through its inner UpdateTask, and opens the system
 * package installer when the download finishes. onStartCommand builds the notification once, with
 * a platform notification channel and builder from Android 8.0 and NotificationCompat below it,
 * and starts one task guarded by the task field. The inner task uses the service's
 * NotificationManager and builders to update progress, then calls shutdownService, which leaves
 * the last notification visible while stopping the service.
 */
package net.selderix.mcxd.service.appupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.wansir.lib.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.util.AndroidUtil;

public class VersionUpdateService extends Service {

    /**
     * channelId, channelName and notificationId are used only for the Android 8.0+ notification;
     * the older path posts under id 1.
     */
    public static String channelId = "zennelia";
    public static String channelName = "多客";
    public static int notificationId = 0x1234;
    NotificationManager nm;
    NotificationCompat.Builder builder;
    private Notification.Builder builderV26;
    AsyncTask task;
    String url;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!AndroidUtil.checkAfterAndroid8hasInstallPermission()) {
            this.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A non-null task means a download is already running or finished, so repeated start
        // commands neither rebuild the notification nor start a second download.
        if (task == null) {

            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Lights, badge and vibration are off, and setOnlyAlertOnce below stops each
                    // progress update from alerting again.
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(false);
                    channel.setShowBadge(false);
                    channel.enableVibration(false);
                    nm.createNotificationChannel(channel);
                    builderV26 = new Notification.Builder(VersionUpdateService.this.getApplicationContext(), channelId);
                    builderV26
                            .setContentTitle(getKeyText(R.string.public_updateing))
                            .setContentText(getKeyText(R.string.public_downloading))
                            .setTicker(getKeyText(R.string.public_start_download))
                            .setSmallIcon(R.mipmap.app_icon)
                            .setOnlyAlertOnce(true)
                            .setProgress(100, 0, false);
                    Notification n = builderV26.build();
                    nm.notify(notificationId, n);
                    // Posting the same notification through startForeground ties it to the
                    // service, so later nm.notify calls with notificationId update it in place.
                    startForeground(notificationId, n);

                } else {

                    builder = new NotificationCompat.Builder(VersionUpdateService.this);
                    builder.setContentTitle(getKeyText(R.string.public_updateing))
                            .setContentText(getKeyText(R.string.public_downloading))
                            .setTicker(getKeyText(R.string.public_start_download))
                            .setLargeIcon(BitmapFactory.decodeResource(VersionUpdateService.this.getResources(), R.mipmap.app_icon))
                            .setSmallIcon(R.mipmap.app_icon);
                    startForeground(1, builder.build());
                }
                // With a null intent no task starts and task stays null, so a later start command
                // can still begin the download.
                if (intent != null) {
                    url = intent.getStringExtra("LINK");
                    // A malformed LINK value is caught below and leaves task null.
                    task = new UpdateTask().execute(new URL(url));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification.Builder getBuilderV26() {
        return builderV26;
    }

    private String getKeyText(@StringRes int id) {
        return ConstantKeyManager.getInstance().getKeyText(id);
    }

    private void clearService() {
        // Passing false detaches the notification without removing it, so its final state stays
        // visible after the service stops.
        stopForeground(false);
        stopSelf();
    }

    public class UpdateTask extends AsyncTask<URL, Integer, Boolean> {

        HttpURLConnection connection;
        File path;
        FileOutputStream fileOutputStream;
        DataInputStream inputStream;
        File apk;
        /**
         * currentSize holds the last published percentage rather than a byte count; it starts at 0
         * and is reset for each download.
         */
        int currentSize = 0;
        int localProgress = 0;

        private void installApp() {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Context context = getApplicationContext();
            // NEW_TASK is required because the installer is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.e("installApp: %s", "7.0");
                // From Android 7.0 the package is shared through a content URI from the
                // FileProvider authority with a temporary read grant; earlier versions pass the
                // file path directly.
                Uri uri = FileProvider.getUriForFile(context, "net.selderix.mcxd.fileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);//外部文件目录
            if (path == null) path = getDir(Environment.DIRECTORY_DOWNLOADS, MODE_PRIVATE);
        }

        @Override
        public Boolean doInBackground(URL... urls) {

            try {

                if (path == null) return false;

                currentSize = 0;
                localProgress = 0;

                connection = (HttpURLConnection) urls[0].openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    inputStream = new DataInputStream(connection.getInputStream());
                    int contentLength = connection.getContentLength();
                    // Every download overwrites the same fixed file name in the chosen directory.
                    apk = new File(path, "zennelia.apk");
                    fileOutputStream = new FileOutputStream(apk, false);
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    double current = 0;

                    while ((len = inputStream.read(buffer)) != -1) {

                        fileOutputStream.write(buffer, 0, len);
                        current += len;
                        // For example, 5,242,880 bytes read of a declared 20,971,520 publishes 25.
                        this.publishProgress((int) (100.0 * current / contentLength));
                    }

                } else {

                    Logger.i("ResponseCode" + connection.getResponseCode());
                    return false;
                }


            } catch (IOException e) {

                e.printStackTrace();
                return false;
            } finally {

                try {

                    if (fileOutputStream != null) fileOutputStream.close();
                    if (inputStream != null) inputStream.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }
                if (connection != null) connection.disconnect();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean parsed) {

            if (parsed) {
                installApp();
            } else {
                Toast.makeText(getApplicationContext(), getKeyText(R.string.public_update_failed), Toast.LENGTH_SHORT).show();
            }
            // On older versions the builder is posted once more under id 1, carrying the last
            // progress it reached, before the service shuts down.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                nm.notify(1, builder.build());
            }
            shutdownService(VersionUpdateService.this);
        }

        @Override
        public void onProgressUpdate(Integer... values) {

            // A notification is posted only when the percentage rises, so reads that round to the
            // same value cause no extra posts; starting from 0, the values 25, 25, 26 post at 25
            // and 26 only.
            if (values[0] > this.currentSize) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nm.notify(notificationId, getBuilderV26().setTicker(null).setProgress(100, values[0], false).build());
                } else {
                    nm.notify(1, builder.setTicker(null).setProgress(100, values[0], false).build());
                }
            }
            this.currentSize = values[0];

            super.onProgressUpdate(values);
        }
    }

    /**
     * The task calls this static entry with the outer instance to reach the private clearService.
     */
    public static void shutdownService(VersionUpdateService service) {
        service.clearService();
    }

}
