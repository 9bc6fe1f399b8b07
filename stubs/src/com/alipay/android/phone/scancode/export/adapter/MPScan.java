// Stand-in for the mPaaS scan SDK's full-screen camera scanner: there is no scanner here, so the screen does not open and no result comes.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {

    public static void startMPaasScanFullScreenActivity(Activity activity, ScanRequest request, MPScanCallbackAdapter callback) {
        Log.w("MPScan", "full-screen scanner not available");
    }
}
