/*
 * Builds and shows an alert with a message, a negative button and a positive button in one call,
 * and returns the dialog already on screen so the caller can keep it or dismiss it.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A plain two-button alert; an empty title is left out.
 */
public class AlertDialogHelper {

    public static AlertDialog showDefaultAlertDialog(Context context, String title, String message,
                                                     String negativeText, DialogInterface.OnClickListener negativeListener,
                                                     String positiveText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener);
        // TextUtils.isEmpty treats null the same as an empty string, so the title is set only when
        // it has text.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // show() creates and displays the dialog, so the context must be able to host a window,
        // such as a running activity.
        return builder.show();
    }
}
