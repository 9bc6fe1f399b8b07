/*
 * Pairs a title and a View with a type string, such as the companion constants.
 */
package net.selderix.mcxd.bean.scan

import android.view.View

data class ScanFunction(
        val title: String,
        val type: String,
        val view: View
) {
    companion object {
        const val TYPE_GUN = "gun"
        const val TYPE_CAMERA = "camera"
        const val TYPE_RFID = "rfid"
    }
}
