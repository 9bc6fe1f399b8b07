/*
 * Callbacks that ProductPositionPresenter uses to report a found product, a failed search and a
 * completed bind.
 */
package net.selderix.mcxd.ui.module.product.position

import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.ui.module.base.BaseView

interface ProductPositionView : BaseView {
    fun onSearchSuccess(product: Product)

    fun onSearchFail()

    fun onBindSuccess()

}
