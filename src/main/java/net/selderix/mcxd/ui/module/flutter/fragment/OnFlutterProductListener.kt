/*
 * Callbacks from the Flutter product list for a tapped product id and a back press.
 */
package net.selderix.mcxd.ui.module.flutter.fragment

interface OnFlutterProductListener {
    fun onProductClick(productId: Long)
    fun onBackClick()
}
