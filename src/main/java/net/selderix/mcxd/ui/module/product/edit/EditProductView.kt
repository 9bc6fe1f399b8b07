/*
 * Callbacks the edit presenter uses to report success, errors and timeouts.
 */
package net.selderix.mcxd.ui.module.product.edit

import net.selderix.mcxd.ui.module.base.BaseView

interface EditProductView: BaseView {

    fun editSuccess()

    fun editError(msg: String)

    fun editTimeOut()
}
