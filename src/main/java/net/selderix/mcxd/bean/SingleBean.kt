/*
 * Nullable id, name and selected flag, defaulting to 0, empty and false.
 */
package net.selderix.mcxd.bean

class SingleBean(
        var id: Int? = 0,
        var name: String? = "",
        var selected: Boolean? = false)
