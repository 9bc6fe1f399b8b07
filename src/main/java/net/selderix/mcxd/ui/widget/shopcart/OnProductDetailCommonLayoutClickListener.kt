/*
 * Declares a click callback that passes the implementer a String content value.
 */
package net.selderix.mcxd.ui.widget.shopcart

interface OnProductDetailCommonLayoutClickListener {
    fun onItemClick(content: String)
}
