/*
 * Declares the callback through which the presenter hands the loaded, sorted batch list to the
 * screen.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product

import net.selderix.mcxd.ui.module.main.cart.batch.base.BatchOperationView

interface ProductBatchOperationView : BatchOperationView {
    fun onGetListSuccess(result: MutableList<ProductBatchBean>)
}
