/*
 * Models one drawer filter group as an expandable tree node whose children are its options, with
 * selectType choosing how options are picked. Flags such as hasSearch, allSelected and
 * memoryFilter are ints where 1 means yes. The add methods insert a search row at index 0 of
 * options, so the selection checks skip DrawerSearchBean rows.
 */
package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class DrawerFilterBean(
    var selectName: String = "",//标题
    var selectLangKey: String = "",//标题多语言 key
    var selectKey: String = "",//key
    var iconUrl: String = "",
    var selectSort: Int = 0,
    var selectType: Int = 1,//类型(1 单选 2 多选(没有全选) 3 多选 4 搜索文本)
    var hasSearch: Int = 0,//是否显示搜索框
    var allSelected: Int = 0,
    var memoryFilter: Int = 1,
    var options: MutableList<DrawerOptionBean> = mutableListOf<DrawerOptionBean>()
) : BaseExpandNode(), Serializable {
    /**
     * Only for search-text groups: prepends a row marked selected, whose key and name are the
     * first remembered string, or empty when nothing was remembered.
     */
    fun addDrawerSearchTextBean(drawerFilterSelectedBean: DrawerFilterSelectedBean?) {
        if (isSearchTextType) {
            var bean: DrawerOptionBean = DrawerSearchTextBean(selectSort)
            if (drawerFilterSelectedBean != null && drawerFilterSelectedBean.options.size > 0) {
                bean.selected = 1
                bean.optionKey = drawerFilterSelectedBean.options[0]
                bean.optionName = drawerFilterSelectedBean.options[0]
            } else {
                bean.selected = 1
                bean.optionKey = ""
                bean.optionName = ""
            }
            options.add(
                0,
                bean
            )
        }
    }

    /**
     * Gives null instead of an empty list, so a group with no options has no children to expand.
     */
    @Suppress("UNCHECKED_CAST")
    override val childNode: MutableList<BaseNode>?
        get() = if (options.isNotEmpty()) options as MutableList<BaseNode> else null

    /**
     * Needs fewer than 200 options; multi-select types always get the row, single-select only when
     * hasSearch is 1. Each call prepends another row.
     */
    fun addSearchBean() {
        if (!isSearchTextType && showSubItem()) {
            if (!isSingleSelected || hasSearchItem()) {
                options.add(0, DrawerSearchBean(selectSort))
            }
        }
    }

    fun clearMemory(): Boolean {
        return memoryFilter != 1
    }

    init {
        isExpanded = false
    }

    fun hasSearchItem(): Boolean {
        return hasSearch == 1
    }

    fun hasOptionMulti(): Boolean {
        return selectType == 3
    }

    val isSearchTextType: Boolean
        get() = 4 == selectType

    val isSingleSelected: Boolean
        get() = selectType == 1

    val isSpecialMulti: Boolean
        get() = selectType == 2

    fun initSearch() {
        // More than 20 options turns the box on: 21 gives 1, 20 gives 0.
        hasSearch = if (options.size > 20) 1 else 0
    }

    val isSelectedAll: Boolean
        get() = allSelected == 1

    /**
     * Search rows are ignored; with no other options the result is true, except that search-text
     * groups always end false here.
     */
    fun initSelectedAll() {
        for (bean in options) {
            if (bean is DrawerSearchBean) {
                continue
            }
            if (!bean.isSelected()) {
                setSelectedAll(false)
                return
            }
        }

        setSelectedAll(true)
        if (isSearchTextType) {
            setSelectedAll(false)
        }
    }

    fun setSelectedAll(select: Boolean) {
        allSelected = if (select) 1 else 0
    }

    fun showSubItem(): Boolean {
        return options.size < 200
    }

    /**
     * True only for single-select groups where no option other than a search row is selected, an
     * empty list included.
     */
    fun singleNoSelect(): Boolean {
        if (isSingleSelected) {
            for (bean in options) {
                if (!bean.isSelected()) {
                    continue
                }
                if (bean is DrawerSearchBean) {
                    continue
                }

                return false
            }
            return true
        }

        return false
    }
}
