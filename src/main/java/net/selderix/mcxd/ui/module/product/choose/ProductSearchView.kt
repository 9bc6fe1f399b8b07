/*
 * Callbacks that a product sync drives: progress bar updates, page counters and a failure dialog.
 */
package net.selderix.mcxd.ui.module.product.choose

import net.selderix.mcxd.ui.module.base.BaseView

interface ProductSearchView : BaseView {

    fun showSyncProgressBar(msg: String, progress: Int)

    fun hideSyncProgressBar()

    fun initSyncCount(count: Int)

    fun showSyncFailDialog(message: String)

    fun initSyncTotalCount(size: Int)
}
