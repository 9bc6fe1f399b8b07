// Stand-in for the mPaaS scan SDK's scan result callback; returns true when the scanner screen is done.
package com.alipay.android.phone.scancode.export.adapter;

import android.content.Context;

public interface MPScanCallbackAdapter {
    boolean onScanFinish(Context context, MPScanResult result, MPScanStarter starter);
}
