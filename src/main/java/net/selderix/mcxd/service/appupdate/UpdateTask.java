/*
 * Downloads a new app version's package into the app's downloads directory while a horizontal
 * progress dialog shows the percentage, then either passes the file to MainActivity for
 * installation or offers a retry. The constructor picks the target directory. onPreExecute shows
 * the dialog and connects its cancel listener to the shared cancel flag. doInBackground streams
 * the response to disk and publishes percentages, and onPostExecute reads both the result and that
 * flag on the UI thread. The cancelable flag decides whether the dialog can be dismissed and
 * whether declining a retry closes the activity.
 */
package net.selderix.mcxd.service.appupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.wansir.lib.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.ui.module.main.MainActivity;

public class UpdateTask extends AsyncTask<Version, Integer, Boolean> {

    ProgressDialog dialog;
    Activity activity;
    File path;
    HttpURLConnection connection;
    FileOutputStream fileOutputStream;
    DataInputStream inputStream;

    boolean cancel = false;
    boolean cancelable;
    Version version;
    File apk;


    public UpdateTask(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
        // Falls back to a private app directory when external storage gives null, so path is
        // normally set; doInBackground still returns false if both lookups give null.
        path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);//外部文件目录
        if (path == null) path = activity.getDir(Environment.DIRECTORY_DOWNLOADS, Activity.MODE_PRIVATE);
    }

    @Override
    public void onPreExecute() {

        dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.public_updateing);
        dialog.setCancelable(cancelable);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();
        dialog.setOnCancelListener(dialog -> {

            cancel = true;

        });
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Version... versions) {

        try {

            if (path == null) return false;
            version = versions[0];
            Logger.i(version.getLink());
            String addressUrl = version.getLink();
            URL url = new URL(addressUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = new DataInputStream(connection.getInputStream());
                int contentLength = connection.getContentLength();

                // The file is named from the version's current value, so a value v gives v.apk;
                // opening without append replaces an earlier download with the same name.
                apk = new File(path, String.format("%s.apk", version.getCurrent()));
                fileOutputStream = new FileOutputStream(apk, false);

                byte[] buffer = new byte[1024 * 1024];
                int len;
                double current = 0;

                while ((len = inputStream.read(buffer)) != -1) {

                    // a cancelled download still ends as success; onPostExecute checks the cancel flag
                    if (cancel) break;
                    fileOutputStream.write(buffer, 0, len);
                    current += len;
                    // Progress is a percentage of the declared length; for example, 3,145,728
                    // bytes read of 10,485,760 publishes 30.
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

            // Streams are closed and the connection is dropped on every exit path, including the
            // early false returns inside the try.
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
    public void onPostExecute(Boolean aBoolean) {

        dialog.dismiss();
        if (aBoolean) {
            if (cancel) {
                Toast.makeText(activity, R.string.public_update_failed, Toast.LENGTH_SHORT).show();
            } else {
                // Only a MainActivity can install; from any other activity a finished download
                // stays on disk and nothing more happens.
                if (activity instanceof MainActivity) ((MainActivity) activity).installApp(apk);
            }
        } else {

            // On failure the user may retry with the same version in a new task, because an
            // AsyncTask can execute only once; when the update is not cancelable, choosing later
            // finishes the activity.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.public_update_failed)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.public_updateNow, (dialog, which) -> new UpdateTask(activity, cancelable).execute(version))
                    .setNegativeButton(R.string.public_update_later, (dialog, which) -> {

                        if (!cancelable) {

                            activity.finish();
                        }

                    })
                    .show();
        }
        super.onPostExecute(aBoolean);
    }

    @Override
    public void onProgressUpdate(Integer... values) {

        dialog.setProgress(values[0]);
        super.onProgressUpdate(values);
    }
}
