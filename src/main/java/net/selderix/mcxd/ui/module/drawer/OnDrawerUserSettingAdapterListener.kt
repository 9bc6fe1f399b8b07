/*
 * Callbacks for selecting a saved setting and for deleting one, with a flag set when none remain.
 */
package net.selderix.mcxd.ui.module.drawer

import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting

interface OnDrawerUserSettingAdapterListener {
    fun onFilterClick(drawerUserSetting: DrawerUserSetting)
    fun onFilterDeleteClick(position: Int,drawerUserSetting: DrawerUserSetting,isDeleteAll:Boolean)
}
