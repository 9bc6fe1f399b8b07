// Stand-in for the mPaaS scan SDK's full-screen scanner screen: a plain container (scan_frag_container) for what the
// app adds over it. Each look hands the code the camera sees (system property camera.code) to the callback with this
// screen as its context; the callback's true closes the screen, and restart() looks again.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MPScanActivity extends Activity implements MPScanStarter {
    static MPScanCallbackAdapter callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getResources().getIdentifier("scan_frag_container", "id", getPackageName()));
        setContentView(container);
        restart();
    }

    @Override
    public void restart() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String code = System.getProperty("camera.code");
            if (code != null && !isFinishing() && callback.onScanFinish(this, new MPScanResult(code), this)) {
                finish();
            }
        });
    }
}
