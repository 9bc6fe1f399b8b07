// Stand-in for the mPaaS scan SDK's scan request (scanner screen texts and options).
package com.alipay.android.phone.scancode.export;

/**
 * Each setter only stores its value and nothing reads these fields back, while in the SDK these
 * settings shape the scanner screen.
 */
public class ScanRequest {
    private boolean enableAI;
    private String viewText;
    private String openTorchText;
    private String closeTorchText;
    private boolean notSupportAlbum;

    public void setEnableAI(boolean enableAI) {
        this.enableAI = enableAI;
    }

    public void setViewText(String viewText) {
        this.viewText = viewText;
    }

    public void setOpenTorchText(String openTorchText) {
        this.openTorchText = openTorchText;
    }

    public void setCloseTorchText(String closeTorchText) {
        this.closeTorchText = closeTorchText;
    }

    public void setNotSupportAlbum(boolean notSupportAlbum) {
        this.notSupportAlbum = notSupportAlbum;
    }
}
