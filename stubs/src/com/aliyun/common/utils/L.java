// Stand-in for the Aliyun short-video SDK's logger: writes to android.util.Log.
package com.aliyun.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "AliyunSVideo";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
