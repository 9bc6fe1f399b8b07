// Stand-in for the mPaaS demo scan helper: there is no camera scanner here, so each scan ends unprocessed, without a result.
package com.mpaas.aar.demo.custom;

import android.content.Context;
import android.content.Intent;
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
        new Handler(Looper.getMainLooper()).post(() -> callback.onScanResult(false, null));
    }
}
