/*
 * Callback receiving each RFID tag EPC dispatched for processing.
 */
package net.selderix.mcxd.api

interface GMRFIDListener {
    fun onRfidFound(epc: String)
}
