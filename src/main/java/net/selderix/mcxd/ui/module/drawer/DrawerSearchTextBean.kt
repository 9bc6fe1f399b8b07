package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

/**
 * Data class equality compares only selectSort. Inherited fields such as optionKey are ignored.
 */
data class DrawerSearchTextBean(var selectSort: Int = 0) : DrawerOptionBean(), Serializable {
    private var childNode: MutableList<BaseNode>? = null
    override fun getChildNode(): MutableList<BaseNode>? = childNode
}
