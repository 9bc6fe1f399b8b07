/*
 * Binds BaseHttpPresenter to CartBatchOperationView and adds no behaviour of its own.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import net.selderix.mcxd.ui.module.base.BaseHttpPresenter

class CartBatchOperationPresenter : BaseHttpPresenter<CartBatchOperationView>()
