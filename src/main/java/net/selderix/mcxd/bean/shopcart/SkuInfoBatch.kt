/*
 * Innermost level: one quantity, kept as a String rather than a number.
 */
package net.selderix.mcxd.bean.shopcart

data class SkuInfoBatch(val quantity: String)
