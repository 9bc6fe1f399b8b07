/*
 * Callback reporting a share outcome: success flag plus a message string.
 */
package net.selderix.mcxd

interface OnShareListener {
    fun result(isSuccess: Boolean, msg: String)
}
