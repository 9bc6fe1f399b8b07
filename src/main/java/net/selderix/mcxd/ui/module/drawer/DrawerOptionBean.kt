/*
 * Holds one drawer filter option as a tree node for the node adapter. The selected and total flags
 * are stored as Int values, 1 for true and 0 otherwise, and are read and written through Boolean
 * accessors.
 */
package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

open class DrawerOptionBean(
        /**
         * 筛选名称
         */
        var optionName: String = "",
        /**
         * 本地化名称key
         */
        var optionLangKey: String = "",
        /**
         * 筛选Key,用户存储
         */
        var optionKey: String = "",

        var selected: Int = 0,
        /**
         * 附属字段
         */
        var otherField: String = "",

        /**
         * 图标
         */
        var iconUrl: String = "",
        var total: Int = 0) : BaseExpandNode(), Serializable {


    /**
     * Returns null on every read, so the option is always a leaf with no children.
     */
    override val childNode: MutableList<BaseNode>? get() = null

    fun isSelected() = selected == 1
    fun setSelected(select: Boolean?) {
        selected = if (select!!) 1 else 0
    }


    fun isTotal() = total == 1
    fun setTotal(isTotal: Boolean) {
        total = if (isTotal) 1 else 0
    }

    /**
     * True only when optionKey equals the EMPTY_RADIO constant.
     */
    fun isLocalOption() = optionKey == EMPTY_RADIO

    companion object {
        const val EMPTY_RADIO = "empty_radio"
    }
}
