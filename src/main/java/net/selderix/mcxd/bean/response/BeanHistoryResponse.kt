/*
 * Response wrapper holding a single RetBean, null until the JSON supplies the ret key.
 */
package net.selderix.mcxd.bean.response

class BeanHistoryResponse : Response() {
    var ret: RetBean? = null
}
