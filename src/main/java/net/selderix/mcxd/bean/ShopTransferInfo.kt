/*
 * Holds the transfer-in and transfer-out shops, each an id and name.
 */
package net.selderix.mcxd.bean

data class ShopTransferInfo(
    val shop_transfer_in : ShopTransfer,
    val shop_transfer_out : ShopTransfer
)
