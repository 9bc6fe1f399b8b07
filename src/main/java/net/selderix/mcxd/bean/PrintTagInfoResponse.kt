/*
 * Response whose result wraps a string-to-string map; result is lateinit, so reading it before
 * assignment throws.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.bean.response.Response

class PrintTagInfoResponse : Response() {
    lateinit var result: DataWrapper<Map<String, String>>
}
