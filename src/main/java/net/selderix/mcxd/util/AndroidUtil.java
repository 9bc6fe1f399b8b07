/*
 * Static helpers for device facts and small UI chores; the keyboard calls only pass through to
 * Util.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import net.selderix.mcxd.App;

public class AndroidUtil {

    public static void hideKeyboard(View view) {
        Util.hideKeyBoard(view);
    }

    public static void showKeyBoard(View view, int delay) {
        Util.showKeyBoard(view, delay);
    }

    /** From Android 8 the app needs the user's leave to install the update package. */
    public static boolean checkAfterAndroid8hasInstallPermission() {
        // Below Android 8 there is no per-app install permission, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return App.getContext().getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2px(Context context, float dp) {
        // Multiplies dp by the display density, e.g. 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getDeviceModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String arrayToString(List<String> values, String separator) {
        // The separator goes only between items; an empty list gives an empty string.
        return TextUtils.join(separator, values);
    }

    /** Split screen needs Android 7 (API 24). */
    public static boolean isAfter24(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
