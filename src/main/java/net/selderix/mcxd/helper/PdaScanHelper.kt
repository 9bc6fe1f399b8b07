/*
 * Wraps an optional hardware scanner. ScanDevice is built once, on first access. isPdaScan reports
 * whether that worked, and the open and close calls do nothing without a device, swallowing any
 * exception.
 */
package net.selderix.mcxd.helper

import android.device.ScanDevice

object PdaScanHelper {
    @JvmStatic
    val isPdaScan: Boolean
        get() = scanDevice != null
    private var scanDevice: ScanDevice? = null

    init {
        // stays null on devices without a scanner
        try {
            scanDevice = ScanDevice()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun openScan() {
        try {
            scanDevice?.openScan()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun closeScan() {
        try {
            scanDevice?.closeScan()
        } catch (e: Exception) {
        }
    }

}
