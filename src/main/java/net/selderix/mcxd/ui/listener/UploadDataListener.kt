/*
 * Callback contract with two outcomes, success() or error(), neither carrying data.
 */
package net.selderix.mcxd.ui.listener

interface UploadDataListener {
    fun success()

    fun error()
}
