// Stand-in for the Urovo PDA's built-in scanner (android.device.ScanDevice): this host has no scanner, so it cannot be opened.
package android.device;

public class ScanDevice {

    public ScanDevice() {
        throw new UnsupportedOperationException("no built-in scanner on this device");
    }

    public boolean openScan() {
        return false;
    }

    public boolean closeScan() {
        return false;
    }
}
