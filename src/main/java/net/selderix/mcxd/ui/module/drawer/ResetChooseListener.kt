/*
 * Callback contract through which ResetChooseLayout reports list show or hide state, save, reset,
 * and per-entry select and delete actions to its host; save receives null when no entry is
 * selected.
 */
package net.selderix.mcxd.ui.module.drawer

import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting

interface ResetChooseListener {

    /**
     * 列表展示状态
     */
    fun layoutState(show: Boolean)

    /**
     * 保存
     */
    fun save(drawerUserSetting: DrawerUserSetting?)

    /**
     * 点击重置
     */
    fun resetClick()

    /**
     * 点击筛选条件
     */
    fun onFilterClick(drawerUserSetting: DrawerUserSetting)

    /**
     * 点击筛选条件删除
     */
    fun onFilterDeleteClick(drawerUserSetting: DrawerUserSetting)
}
