/*
 * Holds a scanned SKU with its scanned count, its expected task quantity (null when absent) and a
 * remaining count that later deductions consume.
 */
package net.selderix.mcxd.ui.module.product.shipment

import net.selderix.mcxd.dao.Sku
import java.math.BigDecimal

data class RfidPartShippingItem(

    val sku: Sku,
    /**
     * 扫描到的商品数量
     */
    var shippingQuantity: BigDecimal,
    /**
     * 出货任务中应该出货的商品数量
     */
    var shouldShipQuantity: BigDecimal? = null,

    var productRefCode: String? = null,

    var remainingShippedQuantity: BigDecimal = shippingQuantity
) {
    /**
     * Subtracts only when amount fits. For example, with 5 remaining, deducting 3 leaves 2 and
     * returns true; deducting 3 again returns false.
     */
    fun deductRemainingShippedQuantity(amount: BigDecimal): Boolean {
        if (amount <= remainingShippedQuantity) {
            remainingShippedQuantity -= amount
            return true
        }
        return false
    }
}
