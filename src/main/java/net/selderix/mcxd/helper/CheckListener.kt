/*
 * Callback interface with one method for a check that passed.
 */
package net.selderix.mcxd.helper

interface CheckListener {
    fun checkSuccess()
}
