/*
 * Declares a single no-argument click callback for implementers to handle.
 */
package net.selderix.mcxd.ui.widget.shopcart

interface OnOrderCommonItemClickListener {
    fun onItemClick()
}
