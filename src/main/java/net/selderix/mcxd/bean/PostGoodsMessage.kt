/*
 * Pairs a message text with a total price kept as BigDecimal.
 */
package net.selderix.mcxd.bean

import java.math.BigDecimal

data class PostGoodsMessage(val message: String, val totalPrice: BigDecimal)
