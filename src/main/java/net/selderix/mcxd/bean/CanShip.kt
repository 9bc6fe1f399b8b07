/*
 * Immutable pair of a quantity and an item number, both kept as strings.
 */
package net.selderix.mcxd.bean

data class CanShip(
    /** 数量  */
    val quantity: String,
    /** 货号  */
    val unit_number: String
)
