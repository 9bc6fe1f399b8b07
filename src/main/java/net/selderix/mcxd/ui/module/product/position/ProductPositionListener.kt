/*
 * Receives a row selection in search mode and a row deletion otherwise, from
 * ProductPositionAdapter.
 */
package net.selderix.mcxd.ui.module.product.position

import net.selderix.mcxd.dao.Product

interface ProductPositionListener {
    fun onProductSelect(product: Product)

    fun onProductRemove(product: Product)

}
