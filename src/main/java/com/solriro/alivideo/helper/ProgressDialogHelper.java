/*
 * Wraps one lazily created indeterminate ProgressDialog and long toasts for a single Activity,
 * which it reaches only through a weak reference so the helper does not keep the Activity alive.
 * Every call first resolves the Activity and does nothing once it is gone. The dialog built by the
 * first showProgress call is reused by later show and hide calls until release dismisses it.
 */
package com.solriro.alivideo.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.SpannableString;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solriro.alivideo.R;
import com.solriro.alivideo.video.util.SpanUtils;

import java.lang.ref.WeakReference;

public class ProgressDialogHelper {

    private ProgressDialog progressDialog;
    private WeakReference<Activity> reference;

    public ProgressDialogHelper(Activity context) {
        reference = new WeakReference<>(context);
    }

    public void hideProgress() {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        // Dismissing is skipped while the Activity is finishing, and when no dialog has been built
        // yet.
        if (progressDialog != null && !activity.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            reference.clear();
        }
    }

    public void showErrorMessage(CharSequence data) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        // Uses a fixed default message, no title, and lets the user cancel.
        showProgress("请稍等", null, true);
    }

    public void toast(CharSequence msg) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    public void showProgress(CharSequence message, CharSequence title, boolean cancel) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }

        // Message and title only take effect when the dialog is first built; later calls reuse it
        // with the old text and change only cancelability. The message must be non-null here
        // because toString is called on it.
        if (progressDialog == null) {
            SpannableString msg = SpanUtils.setForeground(message.toString(), message.toString(), ContextCompat.getColor(activity, R.color.gray4A));
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(msg);
            progressDialog.setTitle(title);
            progressDialog.setCancelable(cancel);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancel);
        // Repeated calls do not show the dialog twice, and a finishing Activity never gets a new
        // dialog.
        if (!progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
    }
}
