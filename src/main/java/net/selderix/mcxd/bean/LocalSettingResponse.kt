/*
 * Response subclass that carries a string-keyed map of cart data beans.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.bean.response.CartDataResponse
import net.selderix.mcxd.bean.response.Response

/**
 * The default is an empty LinkedHashMap, which iterates in insertion order.
 */
data class LocalSettingResponse(val list: Map<String, CartDataResponse.CartDataBean>
                                = LinkedHashMap()) : Response()
