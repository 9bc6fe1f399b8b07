/*
 * Callbacks that report a refresh or a change in checked items.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

interface BatchChangeListener {
    fun notifyRefresh()
    fun notifyCheckChange()
}
