/*
 * Callback the SKU batch screen implements to receive refreshed cart rows.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.sku

import net.selderix.mcxd.ui.module.main.cart.batch.base.BatchOperationView

interface SkuBatchOperationView : BatchOperationView {
    fun onGetSkuListSuccess(result: MutableList<SkuBatchBean>)
}
