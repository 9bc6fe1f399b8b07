/*
 * Single-method interface whose implementers receive a no-argument uploadFinish call.
 */
package net.selderix.mcxd.helper

interface UploadJournalListener {
    fun uploadFinish()
}
