/*
 * Stores a remembered selection for one filter: a select-all flag kept as 1 or 0 plus chosen
 * option strings; hasSelected is true if either is set.
 */
package net.selderix.mcxd.ui.module.drawer

data class DrawerFilterSelectedBean(
    var allSelected: Int = 0,
    var options: MutableList<String> = mutableListOf<String>()
) {
    val isAllSelected: Boolean
        get() = allSelected == 1

    fun setAllSelected(select: Boolean) {
        allSelected = if (select) 1 else 0
    }

    fun hasOptionsSelected(): Boolean {
        return options.isNotEmpty()
    }

    fun hasSelected(): Boolean {
        return isAllSelected || hasOptionsSelected()
    }
}
