/*
 * Base view for batch screens that also receives a checked or unchecked state.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.base

import net.selderix.mcxd.ui.module.base.BaseView

interface BatchOperationView : BaseView {
    fun check(isChecked: Boolean)
}
