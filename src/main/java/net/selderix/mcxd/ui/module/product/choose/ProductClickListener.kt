/*
 * Callback for a chosen product by id, or for a search on an item reference.
 */
package net.selderix.mcxd.ui.module.product.choose

import net.selderix.mcxd.dao.Product

interface ProductClickListener {
    fun click(productId: Long, product: Product?)
    fun onProductItemSearch(itemRef: String)
}
