/*
 * Fetches an image over HTTP on a new thread, decodes it into a Bitmap, adds it to the system
 * image gallery under a random name, and reports the result on the main thread. donwloadImg stores
 * the context, URL and callback in fields and then starts the runnable, which reads those fields.
 * A later call on the same instance therefore replaces them. saveFile posts success after the
 * insert and the scan broadcast; any exception on the way ends in a posted onFailed.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Downloads an image from a URL and saves it to the media store.
 */

public class ImgDonwloads {
    private String filePath;
    private String mFileName = "为米老乡";
    private Context context;
    private Bitmap mBitmap;
    private String mSaveMessage;
    private OnImgDownloadAndUpdate onImgDownloadAndUpdate;
    private final String TAG = "ImageActivity";


    /**
     * Downloads and saves the image on a background thread.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                // The stream is closed in finally even if decoding throws. A null stream from a
                // non-200 response skips the close check, and decoding still goes ahead with it.
                InputStream in = getImageStream(filePath);
                try {
                    mBitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // saveFile posts onSuccess itself, so success is reported only when both the
                // gallery insert and the broadcast went through.
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！";

            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();

                // Failure is posted to the main looper, as success is, so listeners can update the
                // UI directly.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    if (onImgDownloadAndUpdate != null) {
                        onImgDownloadAndUpdate.onFailed();
                    }
                });

            }
        }
    };


    /**
     * Download image from server
     */
    public void donwloadImg(final Context context, final String filePath, ImgDonwloads.OnImgDownloadAndUpdate onImgDownloadAndUpdate) {
        // The fields are set before the thread starts so that the runnable reads the values from
        // this call.
        this.onImgDownloadAndUpdate = onImgDownloadAndUpdate;
        this.context = context;


        this.filePath = filePath;


        new Thread(saveFileRunnable).start();
    }

    /**
     * Opens a GET connection to the given URL.
     *
     * @return the response stream, or null if the response code is not 200
     */
    public InputStream getImageStream(String path) throws Exception {
        // Only a 200 response yields a stream; any other code disconnects and returns null. The
        // 5000 ms limit covers connecting, not reading.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Save the picture
     *
     * @throws IOException
     */
    public void saveFile(Bitmap bm, String fileNametemp) throws IOException {


        // Each save gets a new random UUID name plus .jpg, so saving the same URL twice makes two
        // gallery entries.
        String fileName = UUID.randomUUID().toString() + ".jpg";

        //            保存图片后发送广播通知更新数据库

        try {
            // insertImage returns the new content URI as a string, or null when the insert fails;
            // the null case is turned into an IOException.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, fileName, "");
            if (path == null) {
                throw new IOException("Image could not be saved");
            }

            Uri uri = Uri.parse(path);
            // The new URI is sent to the media scanner so that gallery apps show the saved image.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Every failure is rethrown as an IOException, so the runnable's catch reports it
            // through onFailed.
            throw new IOException(e);
        }


        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (onImgDownloadAndUpdate != null) {
                onImgDownloadAndUpdate.onSuccess();
            }
        });


    }

    public interface OnImgDownloadAndUpdate {
        void onSuccess();

        void onFailed();
    }
}
