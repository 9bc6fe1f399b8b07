/*
 * Receives the scanned text once a permission-gated scan succeeds.
 */
package net.selderix.mcxd.ui.helper

interface ScanResultCallback {

    fun scanResult(result: String)
}
