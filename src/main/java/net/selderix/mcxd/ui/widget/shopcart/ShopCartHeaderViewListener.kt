/*
 * Two callbacks: choosing a default supplier and placing an order.
 */
package net.selderix.mcxd.ui.widget.shopcart

interface ShopCartHeaderViewListener {
    fun onDefaultSupplierChoose()
    fun onPlaceOrderClick()
}
