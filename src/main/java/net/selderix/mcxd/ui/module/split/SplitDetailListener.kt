/*
 * Single-method callback contract, onItemRefClick, for the split module's detail items.
 */
package net.selderix.mcxd.ui.module.split

interface SplitDetailListener {

    fun onItemRefClick()
}
