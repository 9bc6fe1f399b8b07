/*
 * Shows toasts through one shared Toast made from the application context. The first call creates
 * it, and later calls only swap its text and show it again, so messages replace each other instead
 * of queuing. Any exception while showing is swallowed.
 */
package net.selderix.mcxd.util;

import android.widget.Toast;

import net.selderix.mcxd.App;

/**
 * Toast统一管理类
 */
public class T {


    //Toast
    private static Toast toast;

    /**
     * 短时间显示Toast
     */
    public static void showShort(CharSequence message) {
        try {
            if (null == toast) {
                toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(CharSequence message) {
        try {
            if (null == toast) {
                toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG);
            } else {
                toast.setText(message);
            }
            toast.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
