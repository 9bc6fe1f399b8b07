/*
 * Carries receipt_url_text as a required non-null string in the constructor.
 */
package net.selderix.mcxd.bean.response

data class OrderReceiptUrlBean(
    val receipt_url_text: String
)
