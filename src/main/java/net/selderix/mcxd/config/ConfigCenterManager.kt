package net.selderix.mcxd.config

import net.selderix.mcxd.config.impl.ConfigDataCenter
import net.selderix.mcxd.config.impl.PermissionDataCenter
import net.selderix.mcxd.config.inter.ConfigInter
import net.selderix.mcxd.config.inter.Permission

object ConfigCenterManager {
    /**
     * Both are built once, the first time this object is accessed.
     */
    @JvmField val config: ConfigInter = ConfigDataCenter()
    @JvmField val permission: Permission = PermissionDataCenter()

    // Called as getters from Java and Kotlin; the fields are read directly too.
    fun getConfig() = config
    fun getPermission() = permission
}
