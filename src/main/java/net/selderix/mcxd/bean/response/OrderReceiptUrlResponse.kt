/*
 * Response whose result holds the receipt URL text and is null until it is assigned.
 */
package net.selderix.mcxd.bean.response

class OrderReceiptUrlResponse : Response() {
    var result: OrderReceiptUrlBean? = null
}
