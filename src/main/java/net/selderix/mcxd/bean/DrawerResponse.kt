/*
 * Response holding drawer entries by string key; the constructor's map replaces the empty default
 * LinkedHashMap.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.ui.module.drawer.DrawerBean

class DrawerResponse(bean: Map<String, DrawerBean>) : Response() {
    var data: Map<String, DrawerBean> = LinkedHashMap()

    init {
        data = bean
    }
}
