/*
 * Five integer settings, one per document kind named in each field.
 */
package net.selderix.mcxd.bean

data class ShippingRules(
    val buy_doc_buy: Int,
    val buy_doc_return: Int,
    val sell_doc_return: Int,
    val sell_doc_sell: Int,
    val transfer_doc: Int,
)
