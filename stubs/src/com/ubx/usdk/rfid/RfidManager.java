// Stand-in for the UBX RFID reader SDK's reader manager (never handed out here: there is no reader).
package com.ubx.usdk.rfid;

import com.ubx.usdk.rfid.aidl.IRfidCallback;

public class RfidManager {

    public interface TagSignal {
        int getRssi();
    }

    private RfidManager() {
    }

    public void startRead() {
    }

    public void registerCallback(IRfidCallback callback) {
    }

    public void stopInventory() {
    }

    public void setOutputPower(int power) {
    }

    /** Null: the tag was not found. */
    public TagSignal findEpc(String epc) {
        return null;
    }
}
