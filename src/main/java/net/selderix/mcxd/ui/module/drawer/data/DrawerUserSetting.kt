/*
 * Holds one saved drawer filter: its selection map, a description, a selected flag stored as the
 * string "1" or "0", and a creation time that isSame compares as its identity, ignoring the data.
 */
package net.selderix.mcxd.ui.module.drawer.data

import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean

data class DrawerUserSetting(
    var data: MutableMap<String, DrawerFilterSelectedBean>,
    var des: String = "",
    var select: String = "0",
    var createTime: Long = System.currentTimeMillis()
) {
    fun isSelect(): Boolean {
        return select == "1"
    }

    fun setSelect(select: Boolean) {
        this.select = if (select) "1" else "0"
    }

    fun isSame(drawerUserSetting: DrawerUserSetting): Boolean {
        return createTime == drawerUserSetting.createTime
    }

}
