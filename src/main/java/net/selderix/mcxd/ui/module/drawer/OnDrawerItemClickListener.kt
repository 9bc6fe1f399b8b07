/*
 * Callback for a drawer node click, carrying root and clickData flags.
 */
package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseNode

interface OnDrawerItemClickListener {
    fun drawerItemClick(root:Boolean,data: BaseNode,clickData:Boolean)
}
