/*
 * Single callback that receives a checked or unchecked state.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

interface BatchCheckListener {
    fun check(isChecked: Boolean)
}
