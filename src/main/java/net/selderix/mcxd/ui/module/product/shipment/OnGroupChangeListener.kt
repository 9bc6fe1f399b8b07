/*
 * Callback that receives a list of shipping rows as one group.
 */
package net.selderix.mcxd.ui.module.product.shipment

interface OnGroupChangeListener {
    fun onGroupApply(group: List<RfidPartShippingItem>)
}
