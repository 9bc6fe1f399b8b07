/*
 * Static helpers that don't depend on each other: text and number trimming, picture addresses,
 * soft keyboard control, hashing and a stored device id, image scaling and compression into the
 * cache folder, one upload request, screen and theme measures, menu and input tweaks, and process
 * and device checks. Several of them reach the app through App.getContext() or the DataManager
 * singleton rather than a passed Context, so they need the application set up first. scaleImage
 * and bitmap2Bytes recycle the bitmap they use, so it can't be drawn afterwards.
 */
package net.selderix.mcxd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import net.selderix.mcxd.App;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.UploadResponse;
import net.selderix.mcxd.http.Zennelia;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small helpers shared by the screens: null defaults, number text, keyboard, images, device.
 */
public class Util {

    /**
     * This is the longest side, in pixels, that scaleImage aims for. Sampling only halves, so a
     * larger image decodes to a longer side between about half of this and this.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Only null is replaced. An empty string or a zero is returned as it is.
     */
    public static <T> T NullCheck(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** "1.500" gives "1.5", "1.000" gives "1"; text without a dot stays as it is. */
    public static String subZeroAndDot(String s) {
        // The dot check keeps whole numbers such as "10" from losing their zeros. A dot at index
        // 0, as in ".50", also leaves the text unchanged.
        if (s != null && s.indexOf(".") > 0) {
            // The reluctant 0+? anchored at the end still grows to take every trailing zero. So
            // "1.500" becomes "1.5", and "1.000" becomes "1.", whose dot the next line drops.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static String trimZero(String s) {
        return subZeroAndDot(s);
    }

    /**
     * A full address (http, file, content) is used as it is; a stored file name is put under the
     * shop's picture domain from the startup config.
     */
    public static Uri getFixedImageUri(String name, boolean high) {
        // A null or empty name gives Uri.EMPTY, so callers can pass the result straight on.
        if (TextUtils.isEmpty(name)) {
            return Uri.EMPTY;
        }
        // Any scheme counts as a full address once "://" appears, not only http, file or content.
        if (name.contains("://")) {
            return Uri.parse(name);
        }
        // The config is read on each call, so a changed picture domain takes effect on the next
        // call.
        String domain = DataManager.getInstance().getConfig().getPicDomain();
        if (TextUtils.isEmpty(domain)) {
            return Uri.parse(name);
        }
        // A slash is added only when neither side has one: domain "pics" with "a.jpg" gives
        // "pics/a.jpg", and so does "pics/" with "a.jpg".
        return Uri.parse(domain.endsWith("/") || name.startsWith("/") ? domain + name : domain + "/" + name);
    }

    public static Uri getSmallImageUri(String name) {
        return getFixedImageUri(name, false);
    }

    public static void hideKeyBoard(View view) {
        if (view == null) {
            return;
        }
        // It uses the view's window token, so any view of the window can close the keyboard,
        // whether it has focus or not.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view) {
        showKeyBoard(view, 0);
    }

    public static void showKeyBoard(View view, int delay) {
        if (view == null) {
            return;
        }
        // The keyboard only opens for a focused view. Posting, even with delay 0, runs this after
        // the main thread's current work.
        view.postDelayed(() -> {
            // A view that isn't focusable ignores requestFocus, so both focus flags are set first.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }

    public static void showKeyBoardWidthDelay(View view) {
        showKeyBoard(view, 300);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // BigInteger(1, ...) reads the digest as a positive number, and %032x pads with
            // leading zeros, so the hex is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is reached only on a
            // broken runtime.
            throw new IllegalStateException(e);
        }
    }

    /** The device's id, made once from ANDROID_ID (or a random UUID) and kept. */
    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        // The stored value wins, so the id stays the same across calls and restarts.
        String uuid = sp.getString("device_uuid", null);
        if (uuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes gives the same type-3 UUID for the same ANDROID_ID, so clearing
            // the preferences rebuilds the same id. Only the random fallback changes.
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Writes the image, at most MAX_IMAGE_SIDE pixels a side, as JPEG into the cache under newName.
     * With deleteSource the original file is removed afterwards.
     */
    public static File scaleImage(Context context, File file, String newName, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // The loop picks the smallest power of two that brings the longer side to 1280 or less.
        // For 4000×3000 it tries 4000, 2000 and then 1000, and stops at sample 4. A failed size
        // read leaves -1, so sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // An image that can't be decoded returns the original file untouched.
        if (bitmap == null) {
            return file;
        }
        // A name without a dot gets ".jpg". A name with a dot is kept even if its extension isn't
        // jpg, though the content is always JPEG at quality 80.
        File out = new File(context.getCacheDir(), newName.contains(".") ? newName : newName + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the original file is returned and is not deleted.
            return file;
        } finally {
            bitmap.recycle();
        }
        // The source is never deleted when out is the source itself, which happens when it already
        // sits in the cache under that name.
        if (deleteSource && !out.equals(file)) {
            file.delete();
        }
        return out;
    }

    public static File bitmapToFile(Context context, Bitmap bitmap) {
        // The file is named by the current time in milliseconds, in the cache folder. PNG at 100
        // keeps every pixel, and the bitmap is left for the caller.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    /** JPEG bytes of at most maxBytes (quality lowered step by step); the bitmap is recycled. */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per try and stops at 10, so there are at most ten encodings, from
        // 100 down to 10, and the result can still exceed maxBytes.
        while (out.size() > maxBytes && quality > 10) {
            // reset() drops the previous attempt; without it, each new encoding would be appended
            // to the old bytes.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    public static byte[] bitmap2BytesWithoutRecycle(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Uploads the file under name to the attachment endpoint, as UploadManager does. */
    public static Observable<UploadResponse> uploadImageWithAction(String name, File file) {
        // The key is sent as its own form-data part beside the file.
        RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"), DataManager.getInstance().getKey());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        Map<String, RequestBody> map = new HashMap<>();
        // The map key closes the part name's quote and adds a filename attribute. With name
        // "a.jpg", a header written as name="<key>" reads name="file"; filename="a.jpg".
        map.put(String.format("file\"; filename=\"%s\"", name), requestFile);
        return Zennelia.Product().upload(key, map).compose(RxUtils.applySchedulers());
    }

    public static int getScreenWidth() {
        // The size is in pixels for the current orientation, read from the application's
        // resources, so width and height swap on rotation.
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getAttrValues(int attr) {
        TypedValue value = new TypedValue();
        Context context = App.getContext();
        // The lookup resolves references (true) and converts the dimension to pixels. An attribute
        // missing from the theme gives 0.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return TypedValue.complexToDimension(value.data, metrics);
        }
        return 0;
    }

    public static boolean isSamSungInputMethod() {
        String method = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Locale.ENGLISH keeps the lowercasing the same on every device locale, for example for
        // "I" under a Turkish locale.
        return method != null && method.toLowerCase(Locale.ENGLISH).contains("samsung");
    }

    public static String dateFormat(String pattern, Date date) {
        // A new formatter is made on each call, since a SimpleDateFormat keeps parse state and
        // isn't meant to be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parseDate(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Shows the icons of an overflow/popup menu (MenuBuilder.setOptionalIconsVisible). */
    public static void setIconEnable(Menu menu, boolean enable) {
        try {
            // getDeclaredMethod looks only at the menu's own class. A menu whose class doesn't
            // declare the method ends in the catch, and nothing changes.
            Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            method.setAccessible(true);
            method.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps at most digits decimals in the edit text. */
    public static void setEditTextDecimal(EditText editText, int digits) {
        // setFilters replaces every filter already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // The filter builds the text as it would read after the edit, so pasting and inserting
            // in the middle are judged the same way as typing at the end.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            int dot = result.indexOf('.');
            // With digits 2, adding "6" to "3.45" leaves three characters after the dot and is
            // refused, while adding "5" to "3.4" passes.
            if (dot >= 0 && result.length() - dot - 1 > digits) {
                // Returning "" drops the new characters, and returning null keeps them as typed.
                return "";
            }
            return null;
        }});
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package counts. Its importance must be exactly
            // foreground, so a visible but not foreground app returns false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Any listed process with that exact name counts as alive, whatever its
                // importance.
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getTopActivityName(Context context) {
        Activity top = net.selderix.mcxd.AppInitHelper.INSTANCE.activityOfTop();
        // When there is no top activity, the result is an empty string, not null.
        return top == null ? "" : top.getClass().getName();
    }

    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The handheld scanners of this make need their own key handling. */
    public static boolean isWeiShiLi() {
        return "weishili".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Meizu devices answer the permission but may still refuse the camera; trying to open it tells. */
    public static boolean canMeizuUseCamera() {
        // Devices from other makers are reported as able and the camera is never opened on them.
        if (!"meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            // The finally block still releases the camera before true is returned, so the camera
            // isn't left held.
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
