// Stand-in for the UBX RFID reader SDK's inventory callback.
package com.ubx.usdk.rfid.aidl;

public interface IRfidCallback {
    void onInventoryTag(String epc, String tid, String rssi);

    void onInventoryTagEnd();
}
