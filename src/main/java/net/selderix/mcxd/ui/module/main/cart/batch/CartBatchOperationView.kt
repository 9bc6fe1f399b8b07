/*
 * Marker view for the cart batch screen, adding nothing to BaseView.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import net.selderix.mcxd.ui.module.base.BaseView

interface CartBatchOperationView : BaseView
