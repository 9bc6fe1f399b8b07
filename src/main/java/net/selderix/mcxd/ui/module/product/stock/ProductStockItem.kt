/*
 * Stock entry whose type is fixed at construction: 1 when a color group item is given, otherwise
 * 0.
 */
package net.selderix.mcxd.ui.module.product.stock

import java.math.BigDecimal

import net.selderix.mcxd.dao.ColorGroupItem

class ProductStockItem(
    var name: String,
    var colorGroupItem: ColorGroupItem? = null,
    var warehouseId: Long? = 0L,
    var packet: BigDecimal = BigDecimal.ONE,
) {

    var type: Int = if (colorGroupItem == null) 0 else 1

}
