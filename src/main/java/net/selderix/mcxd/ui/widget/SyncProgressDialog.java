/*
 * Progress dialog that neither the back key nor an outside touch closes, so the caller must
 * dismiss it.
 */
package net.selderix.mcxd.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Non-cancelable horizontal progress dialog (0–100) for data synchronisation.
 */
public class SyncProgressDialog extends ProgressDialog {

    public SyncProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Updates the bar and the message together; progress counts towards the max of 100.
     */
    public void setUpdateProgress(int progress, String message) {
        setProgress(progress);
        setMessage(message);
    }
}
