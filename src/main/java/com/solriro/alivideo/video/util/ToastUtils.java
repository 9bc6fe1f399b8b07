package com.solriro.alivideo.video.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast; nothing shows without a context.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
