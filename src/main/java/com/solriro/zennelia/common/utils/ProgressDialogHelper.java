/*
 * Owns one progress dialog, created on first use, and shows toasts for an Activity held weakly.
 * Each method first resolves the Activity and does nothing once that Activity has been collected
 * or cleared by release. showProgress and hideProgress reuse the same dialog, and release is meant
 * to be the last call.
 */
package com.solriro.zennelia.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.solriro.zennelia.common.R;

import java.lang.ref.WeakReference;

public class ProgressDialogHelper {

    private ProgressDialog progressDialog;
    private WeakReference<Activity> reference;

    /**
     * Held weakly so that keeping the helper does not keep a destroyed Activity alive.
     */
    public ProgressDialogHelper(Activity reference) {
        this.reference = new WeakReference<>(reference);
    }

    /**
     * 收起菊花
     */
    public void hideProgress() {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }

        // Skipped while the Activity is finishing, whereas release dismisses in that case too.
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * activty destory时必须调用，否则会导致窗口泄露
     */
    public void release(){
        if (progressDialog != null){
            progressDialog.dismiss();
            // Clearing the reference makes every later call a no-op; if no dialog was ever
            // created, the reference is left as it is.
            reference.clear();
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorMessage
     */
    public void showErrorMessage(CharSequence errorMessage) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }

        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示默认文本的Progress
     */
    public void showProgress() {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        showProgress(activity.getString(R.string.please_waiting), null, true);
    }

    /**
     * 显示及开始转圈圈
     *
     * @param message    要显示的内容
     * @param title      标题
     * @param cancelable 设置是否能取消
     */
    public void showProgress(CharSequence message, CharSequence title, boolean cancelable) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }

        // Message and title are set only when the dialog is first built. Later calls keep the
        // first text and only update cancelable.
        if (progressDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
            this.progressDialog = progressDialog;
        }
        progressDialog.setCancelable(cancelable);
        // Skipped when the dialog is already visible, so repeated calls do not stack dialogs, and
        // when the Activity is finishing.
        if (!progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    public void toast(CharSequence message){
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

}
