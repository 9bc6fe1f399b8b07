/*
 * Pairs a shop id with two ShippingRules sets: with_shipping_name and without_shipping_name.
 */
package net.selderix.mcxd.bean

data class ShopAutoShipping(
    val shop_id: String,
    val with_shipping_name: ShippingRules,
    val without_shipping_name: ShippingRules
)
