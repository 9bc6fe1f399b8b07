/*
 * Leaf drawer option that carries a selectSort value; childNode is never assigned and stays null.
 */
package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class DrawerSearchTextBean(var selectSort: Int = 0) : DrawerOptionBean(), Serializable {
    override val childNode: MutableList<BaseNode>? = null
}
