/*
 * Contract a split-module host implements to clear, reload, select a product and refresh detail
 * and cart data.
 */
package net.selderix.mcxd.ui.module.split

interface SplitDataChangeListener {
    fun clearCurrent()

    fun loadData()

    fun onOrderTypeChange()

    fun chooseProduct(productId: Long)

    fun notifyDetailAndCart()

    fun notifyData(productId: Long?)

    fun notifyDetailAdapter(productId: Long?)
}
