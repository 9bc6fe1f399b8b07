/*
 * View contract for the stock-count success screen: a print-success callback and a boolean query.
 */
package net.selderix.mcxd.ui.module.product.updateStock

import net.selderix.mcxd.ui.module.base.BaseView

interface InventorySuccessView : BaseView {
    fun onPrintSuccess()

    fun isPrintNotInventoryProduct(): Boolean
}
