/*
 * Carries a nullable list of BeanHistory string records along with is_last and list_num.
 */
package net.selderix.mcxd.bean.response

class RetBean {
    var is_last = 0
    var list_num: String? = null
    var list: List<BeanHistory>? = null

    class BeanHistory {
        var type = ""
        var bean = ""
        var name = ""
        var date = ""
    }
}
