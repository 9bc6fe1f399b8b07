/*
 * Callbacks for the three buttons of the empty shopping-cart view.
 */
package net.selderix.mcxd.ui.widget.shopcart

interface ShopCartEmptyViewListener {
    fun onSearchClick()
    fun onScanClick()
    fun onProductListClick()
}
