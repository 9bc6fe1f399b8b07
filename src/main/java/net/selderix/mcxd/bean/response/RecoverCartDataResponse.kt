/*
 * Response holding recovered cart data in its mutable data field.
 */
package net.selderix.mcxd.bean.response

class RecoverCartDataResponse(var data: CartDataResponse.CartDataBean) : Response()
