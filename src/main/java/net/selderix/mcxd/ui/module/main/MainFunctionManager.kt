/*
 * Holds one app-wide, ordered set of bottom tabs in two parallel lists: mainFunctionBeanList pairs
 * each feature with its tab layout, and functionList holds the features alone at the same
 * positions. refreshMainFunctionBeanListByBottomMenu rebuilds both lists from the server menu,
 * from a fixed reload-mode menu, or from a default that depends on the app type. It also keeps the
 * menu it used, so a later call with the same server codes returns early. addFunctionBean and
 * removeFunction edit both lists together so positions stay aligned.
 */
package net.selderix.mcxd.ui.module.main

import com.solriro.zennelia.common.utils.L

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.BottomMenu

object MainFunctionManager {
    var mainFunctionBeanList = ArrayList<MainFunctionBean>()
    var functionList = ArrayList<Function>()
    private var bottomMenuList = ArrayList<BottomMenu>()

    /**
     * 通过功能码获取其在 functionList 对应的位置
     * @param targetFunction 功能码
     * @return functionList 对应的位置
     */
    fun findPositionByFunction(targetFunction: Function): Int {
        functionList.forEachIndexed { index, function ->
            if (function == targetFunction) {
                return index
            }
        }
        // An absent feature also gives 0, the first tab, so it looks the same as a match at index
        // 0; check isContainFunction when the difference matters.
        return 0
    }

    fun addFunctionBean(position: Int, functionBean: MainFunctionBean) {
        // position must lie in 0..size or add throws IndexOutOfBoundsException; both lists get the
        // same index so they stay parallel.
        mainFunctionBeanList.add(position, functionBean)
        functionList.add(position, functionBean.function)
    }

    fun removeFunction(function: Function) {
        val functionBeanList = ArrayList<MainFunctionBean>()
        // Only the first bean with this feature is removed, and remove below also drops only the
        // first match, so a feature listed twice keeps one copy in each list.
        mainFunctionBeanList.find {
            it.function == function
        }?.let {
            functionBeanList.add(it)
        }
        if (functionBeanList.isNotEmpty()) {
            mainFunctionBeanList.removeAll(functionBeanList.toSet())
        }
        functionList.remove(function)
    }

    fun isContainFunction(function: Function): Boolean {
        mainFunctionBeanList.forEach {
            if (it.function == function) return true
        }
        return false
    }


    /**
     * 本地的底部菜单配置，是否和刚从接口返回的一样
     * @param bottomMenuList List<BottomMenu>
     * @return Boolean
     */
    fun isSameBottomMenuList(bottomMenuList: List<BottomMenu>): Boolean {
        // Compares codes in order, so stored [search, more] against server [more, search] gives
        // false and a reordering counts as a change.
        if (this.bottomMenuList.size == bottomMenuList.size) {
            for (i in 0 until this.bottomMenuList.size) {
                if (this.bottomMenuList[i].code != bottomMenuList[i].code) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * 获取主页功能的列表:首页、创建订单、历史订单、更多
     * 如有重新加载模式，直接返回写死结果“搜索（首页）、创建订单”
     * 从接口中获取的列表信息：接口中没有数据，则按app 类型取本地默认底部菜单
     * 1、如果接口返回值和当前存储的标签列表是一样的，则不需要更新
     * 2、如果没有接口数据，则判断app 类型
     * 3、如果 code 不认识，则跳过该项
     */
    fun refreshMainFunctionBeanListByBottomMenu() {
        val serverBottomMenuList = DataManager.getInstance().config?.appConfig?.bottomMenuList
        L.i("bottomMenuList:${serverBottomMenuList}")
        val bottomMenuList: List<BottomMenu>? = if (DataManager.getInstance().inModeReload()) {
            //重新加载模式，直接显示搜索（首页）、创建订单
            ArrayList<BottomMenu>().apply {
                add(BottomMenu("search"))
                add(BottomMenu("create_order"))
            }
        } else {
            if (serverBottomMenuList.isNullOrEmpty()) {
                //项目配置中没有保存标签，则取默认配置
                arrayListOf<BottomMenu>().apply {
                    if (AppTypeUtils.isMiniZenneLia()) {
                        add(BottomMenu("more"))
                    }
                    add(BottomMenu("search"))
                    add(BottomMenu("create_order"))
                    add(BottomMenu("order_history"))
                    if (!AppTypeUtils.isMiniZenneLia()) {
                        add(BottomMenu("more"))
                    }
                }
            } else if (!isSameBottomMenuList(serverBottomMenuList)) {
                serverBottomMenuList
            } else {
                // Server codes match the stored menu, so both lists are left untouched.
                return
            }
        }
        // The chosen menu is stored before mapping, unknown codes included, so the next comparison
        // runs against the raw codes.
        this.bottomMenuList = bottomMenuList as ArrayList<BottomMenu>
        val mainFunctionBeanList = ArrayList<MainFunctionBean>()
        val functionList = ArrayList<Function>()
        bottomMenuList.forEach {
            // Unknown codes add nothing to either list, which keeps them parallel: [search,
            // coupon, more] yields SEARCH at 0 and MORE at 1.
            val function: Function? = when (it.code) {
                "search" -> {
                    mainFunctionBeanList.add(MainFunctionBean(Function.SEARCH, R.layout.layout_tab0))
                    Function.SEARCH
                }
                "create_order" -> {
                    mainFunctionBeanList.add(MainFunctionBean(Function.SHOPCART, R.layout.layout_tab1))
                    Function.SHOPCART
                }
                "order_history" -> {
                    mainFunctionBeanList.add(MainFunctionBean(Function.HISTORY, R.layout.layout_tab2))
                    Function.HISTORY
                }
                "more" -> {
                    mainFunctionBeanList.add(MainFunctionBean(Function.MORE, R.layout.layout_tab3))
                    Function.MORE
                }
                "report" -> {
                    mainFunctionBeanList.add(MainFunctionBean(Function.REPORT, R.layout.layout_tab4))
                    Function.REPORT
                }
                else -> {
                    null
                }
            }
            function?.let {
                functionList.add(it)
            }
        }
        // New list objects replace the old ones, so a reference taken from an earlier call does
        // not see this refresh.
        this.mainFunctionBeanList = mainFunctionBeanList
        this.functionList = functionList
    }

}
