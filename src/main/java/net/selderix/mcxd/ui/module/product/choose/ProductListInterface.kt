/*
 * Lets a host drive a product list screen: focus, client and order-type changes, refreshes, and
 * its ParentFragment.
 */
package net.selderix.mcxd.ui.module.product.choose

import net.selderix.mcxd.ui.module.main.ParentFragment

interface ProductListInterface {
    fun requestFocusByText()
    fun requestFocus()
    fun onClientChange()
    fun onOrderTypeChange()

    fun refreshProductListByNet()
    fun checkRefresh()
    fun refreshData()
    fun setParentFragment(parentFragment: ParentFragment)
}
