/*
 * Response carrying a BluetoothPrintConfig in result, with a getter and a setter. result is null
 * when the reply lacks it.
 */
package net.selderix.mcxd.bean.response;

import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;

public class BluetoothInfoResponse extends Response {
    private BluetoothPrintConfig result;

    public BluetoothPrintConfig getResult() {
        return result;
    }

    public void setResult(BluetoothPrintConfig result) {
        this.result = result;
    }
}
