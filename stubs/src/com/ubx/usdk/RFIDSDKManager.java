// Stand-in for the UBX RFID reader SDK: there is no RFID reader on this device, so connecting fails and no reader manager is handed out.
package com.ubx.usdk;

import com.ubx.usdk.rfid.RfidManager;

public class RFIDSDKManager {
    private static final RFIDSDKManager INSTANCE = new RFIDSDKManager();

    public interface InitListener {
        void onInit(boolean success);
    }

    public static RFIDSDKManager getInstance() {
        return INSTANCE;
    }

    public void power(boolean on) {
    }

    public void enableScanHead(boolean enable) {
    }

    public boolean connect() {
        return false;
    }

    public void init(InitListener listener) {
        listener.onInit(false);
    }

    /** Null: no reader is connected. */
    public RfidManager getRfidManager() {
        return null;
    }

    public void disConnect() {
    }
}
