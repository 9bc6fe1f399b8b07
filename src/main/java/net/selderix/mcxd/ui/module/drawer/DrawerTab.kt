/*
 * Plain holder that pairs a biKey with a display name.
 */
package net.selderix.mcxd.ui.module.drawer

data class DrawerTab(
        var biKey: String = "",
        var name: String = ""
)
