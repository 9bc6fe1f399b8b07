/*
 * Receives the three shortcut clicks: product list, scan and search.
 */
package net.selderix.mcxd.ui.module.cart

interface ShopCartQuickOperationListener {
    fun onProductListClick()
    fun onScanClick()
    fun onSearchClick()
}
