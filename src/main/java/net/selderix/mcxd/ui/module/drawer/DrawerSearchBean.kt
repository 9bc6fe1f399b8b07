package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

/**
 * childNode is never assigned in this class, so it stays null.
 */
data class DrawerSearchBean(var selectSort: Int = 0) : DrawerOptionBean(), Serializable {

    //我的子节点列表

    override val childNode: MutableList<BaseNode>? = null
}
