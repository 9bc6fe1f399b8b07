/*
 * Holds the drawer's filter groups in a nullable map keyed by string.
 */
package net.selderix.mcxd.ui.module.drawer

data class DrawerBean(
    var filter: MutableMap<String,
        DrawerFilterBean>? = mutableMapOf<String, DrawerFilterBean>()
)
