// Stand-in for the mPaaS demo scan helper. The camera is the device's: a scan hands back the code that a run or test
// sets in the system property camera.code (as MPScan does), as the result's data; with none set the scan ends
// unprocessed, without a result.
package com.mpaas.aar.demo.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ScanHelper {
    private static final ScanHelper INSTANCE = new ScanHelper();

    public interface ScanCallback {
        void onScanResult(boolean isProcessed, Intent result);
    }

    public static ScanHelper getInstance() {
        return INSTANCE;
    }

    public void scan(Context context, final ScanCallback callback) {
        String code = System.getProperty("camera.code");
        new Handler(Looper.getMainLooper()).post(() -> callback.onScanResult(code != null,
                code == null ? null : new Intent().setData(Uri.parse(code))));
    }
}
