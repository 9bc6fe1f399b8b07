/*
 * Declares one hook, onActivityBackPressed, which implementers fill in to handle back presses.
 */
package net.selderix.mcxd.ui.module.base

interface IActivityBackPressed {
    fun onActivityBackPressed()
}
