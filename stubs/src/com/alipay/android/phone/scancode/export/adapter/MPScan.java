// Stand-in for the mPaaS scan SDK's full-screen camera scanner. The camera is the device's: it sees the code that a
// run or test sets in the system property camera.code; with none set the screen does not open and no result comes.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {

    public static void startMPaasScanFullScreenActivity(Activity activity, ScanRequest request, MPScanCallbackAdapter callback) {
        if (System.getProperty("camera.code") == null) {
            Log.w("MPScan", "the camera sees no code");
            return;
        }
        MPScanActivity.callback = callback;
        activity.startActivity(new Intent(activity, MPScanActivity.class));
    }
}
