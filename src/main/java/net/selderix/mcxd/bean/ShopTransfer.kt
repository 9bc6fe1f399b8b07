/*
 * Id and name pair, used for both sides in ShopTransferInfo.
 */
package net.selderix.mcxd.bean

data class ShopTransfer(
    val id : Long,
    val name : String
)
