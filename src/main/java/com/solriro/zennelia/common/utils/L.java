package com.solriro.zennelia.common.utils;

import android.util.Log;

/**
 * The libraries' logger. A call takes either a message, a message with format arguments
 * ({@code L.e("failed: %s", msg)}), or a tag and a message ({@code L.i("ScanFragment", "shown")}).
 */
public class L {

    private static final String TAG = "zennelia";

    public static void d(Object msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void i(Object msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    public static void w(Object msg, Object... args) {
        Log.w(TAG, text(msg, args));
    }

    public static void e(Object msg, Object... args) {
        Log.e(TAG, text(msg, args));
    }

    public static void json(String json) {
        Log.d(TAG, json == null ? "null" : json);
    }

    private static String text(Object msg, Object... args) {
        String head = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return head;
        }
        if (head.contains("%")) {
            try {
                return String.format(head, args);
            } catch (RuntimeException ignore) {
            }
        }
        StringBuilder sb = new StringBuilder(head);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
