package com.solriro.zennelia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads, writes and clears the text on the system clipboard.
 */
public class ClipboardUtils {

    private static ClipboardManager manager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(Context context, CharSequence text) {
        manager(context).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's first item as text, or "" when it holds none. */
    public static CharSequence getText(Context context) {
        ClipData clip = manager(context).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text;
    }

    public static void clear(Context context) {
        manager(context).setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
