/*
 * Each method makes a Toast and shows it at once; the int overloads take a string resource id, not
 * a number to print.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a text or a string resource.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
