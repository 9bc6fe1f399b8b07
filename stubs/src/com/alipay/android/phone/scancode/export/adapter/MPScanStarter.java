// Stand-in for the mPaaS scan SDK's handle that resumes scanning on the scanner screen.
package com.alipay.android.phone.scancode.export.adapter;

public interface MPScanStarter {
    void restart();
}
