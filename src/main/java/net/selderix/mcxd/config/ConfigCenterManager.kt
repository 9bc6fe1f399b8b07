package net.selderix.mcxd.config

import net.selderix.mcxd.config.impl.ConfigDataCenter
import net.selderix.mcxd.config.impl.PermissionDataCenter
import net.selderix.mcxd.config.inter.ConfigInter
import net.selderix.mcxd.config.inter.Permission

object ConfigCenterManager {
    /**
     * Both are built once, the first time this object is accessed.
     */
    val config: ConfigInter = ConfigDataCenter()
    val permission: Permission = PermissionDataCenter()
}
