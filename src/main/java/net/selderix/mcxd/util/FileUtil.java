/*
 * Writes files from network bodies, base64 text, picked content, raw resources and bitmaps, and
 * hands them to other apps through a send chooser. Files become content URIs under the
 * FileProvider authority below. Every stream copy uses the private copy helper, and the callers'
 * try-with-resources blocks close the streams.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.selderix.mcxd.App;
import okhttp3.ResponseBody;

/**
 * Files the app writes and hands on: downloads, decoded images, shares through the file provider.
 */
public class FileUtil {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths set
     * up for this authority.
     */
    private static final String AUTHORITY = "net.selderix.mcxd.fileProvider";

    /** Writes the body to file and gives its path. */
    public static String saveFile(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folder can't be made, opening the file throws, and that IOException reaches
            // the caller.
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file.getPath();
    }

    /** Decodes base64 into dir/fileName; with share the saved picture is offered to other apps. */
    public static File decoderBase64File(String base64, String dir, String fileName, boolean share) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
            // null means the file could not be written, and sharing is skipped.
            return null;
        }
        if (share) {
            // Shared as PNG whatever fileName says, using the application context.
            shareFile(App.getContext(), file.getPath(), "image/png");
        }
        return file;
    }

    public static void shareFile(Context context, String path, String mimeType) {
        if (path == null) {
            return;
        }
        shareFile(context, FileProvider.getUriForFile(context, AUTHORITY, new File(path)), mimeType);
    }

    public static void shareFile(Context context, Uri uri, String mimeType) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without file permissions of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Needed because the context may be the application context, which can start activities
        // only in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Copies picked content into the cache and gives the copy's path, or null when it can't be read. */
    public static String copyUriToTempFile(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the bitmap as PNG under name in the cache and gives its provider uri; with recycle the bitmap is freed. */
    public static Uri saveBitmap(Bitmap bitmap, String name, boolean recycle) {
        Context context = App.getContext();
        File file = new File(context.getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (recycle) {
            // Reached only after a successful write; the caller must not use the bitmap
            // afterwards.
            bitmap.recycle();
        }
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static byte[] resoureToByte(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            // A read error gives an empty array.
            return new byte[0];
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; each chunk is at most 8
        // KB.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
