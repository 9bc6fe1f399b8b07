/*
 * Keeps side-drawer filter state in step with local storage. It merges saved selections into
 * server-sent filter data, turns current selections back into stored maps, and builds display
 * strings and request parameters from them. prepare is the entry point for fresh DrawerBean data:
 * it inserts ignore options, restores saved choices read through getParams, sets up search rows,
 * and then writes the merged state back through saveParamsByData. Selections are stored per biKey
 * through MMKVHelper as maps from selectKey to DrawerFilterSelectedBean. Recent search texts and
 * user-setting lists live in separate stores.
 */
package net.zennelia.admin.module.drawer.data

import android.content.Context
import com.zennelia.multilanguage.manager.LanguageManager
import com.google.gson.reflect.TypeToken
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.DrawerResponse
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.drawer.DrawerBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchBean
import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.gson.GsonUtils

class DrawerDataHandle {
    companion object {
        /**
         * 注意，调用该方法时候，和上次选中的记录同步
         */
        @JvmStatic
        fun prepare(biKey: String, data: DrawerBean): List<DrawerFilterBean> {
            // The filter map is changed in place, so the caller's DrawerBean gets the inserted
            // options and restored selection flags too.
            val filter = data.filter
            filter?.forEach {
                it.value.apply {
                    // For filters where singleNoSelect() holds, an extra option is put at index 0,
                    // labelled by formatting side_ignore with the filter's own selectLangKey text.
                    if (singleNoSelect()) {
                        options.add(
                            0, DrawerOptionBean(
                                String.format(
                                    LanguageManager.getString("side_ignore"),
                                    LanguageManager.getString(selectLangKey)
                                ), "", "empty_radio", 1
                            )
                        )
                    }
                }
            }
            // The unfiltered read is used so entries with nothing selected still restore their
            // allSelected flag.
            val spParams = getParams(biKey)
            if (spParams.isNotEmpty()) {
                spParams.forEach {
                    // A saved key with no matching filter in the new data gives null, and the safe
                    // calls skip it.
                    val filterInfo = filter?.get(it.key)
                    val filterSpInfo = it.value
                    //所有选择，记录每个filterItem 的状态
                    filterInfo?.allSelected = filterSpInfo.allSelected
                    val selectedList = filterSpInfo.options
                    filterInfo?.options?.forEach { option ->
                        when {
                            // The first matching branch wins. For a special multi filter restored
                            // as all-selected, every option is switched on, whatever keys were
                            // saved.
                            filterInfo.isSelectedAll && filterInfo.isSpecialMulti -> { //如果所有选中，且为特殊的多选，直接设置为全选
                                option.setSelected(true)
                            }
                            // With no saved keys, every option is cleared except the one whose
                            // optionKey is empty_radio, so that option keeps whatever state it
                            // already had.
                            selectedList.isNullOrEmpty() -> {
                                if (option.optionKey != "empty_radio") {
                                    option.setSelected(false)
                                }
                            }
                            // A single-select filter with two or more saved keys is left exactly
                            // as the server sent it.
                            filterInfo.isSingleSelected && selectedList.size > 1 -> {

                            }
                            else -> {
                                //设置已经选择的项目
                                option.setSelected(selectedList.contains(option.optionKey))
                            }
                        }
                    }
                }
            }
            // This runs after restoring, so the all-selected state is worked out from the restored
            // flags.
            filter?.values?.forEach {
                //检查是否全选
                it.initSelectedAll()
            }
            //如果有搜索，添加搜索和搜索记录
            filter?.forEach {
                val filterInfo = it.value
                filterInfo.initSearch()
                filterInfo.addSearchBean()
                // spParams[it.key] is null for filters that have no saved entry.
                filterInfo.addDrawerSearchTextBean(spParams[it.key])
            }
            // Writing back here rebuilds the stored map from the current filters only, so saved
            // keys for filters that are gone are dropped.
            saveParamsByData(biKey, filter)
            val filterList = filter?.values ?: emptyList<DrawerFilterBean>()
            // The result is a new list, so sorting it leaves the filter map's order unchanged.
            // sortBy is stable, so filters with equal selectSort keep their map order.
            return ArrayList<DrawerFilterBean>(filterList).apply {
                //自定义排序
                if (this.size > 1) {
                    this.sortBy {
                        it.selectSort
                    }
                }
            }
        }

        /**
         * 是否全选
         */
        @JvmStatic
        fun isSelectedAll(bean: DrawerFilterBean?): Boolean {
            // A null bean or null options gives false. An empty options list gives true, because 0
            // equals 0.
            val options = bean?.options
            if (options != null) {
                val selectedOptions = getSelectedOptions(bean)
                // Search beans are left out of both counts.
                return selectedOptions.size == options.count { it !is DrawerSearchBean }
            }
            return false
        }

        @JvmStatic
        fun saveDrawerData(data: Map<String, DrawerBean>?) {
            // A null or empty map writes nothing. Otherwise each biKey's DrawerBean is stored
            // under its own key.
            if (data.isNullOrEmpty()) {
                return
            }
            data.forEach {
                MMKVHelper.saveDrawerData(it.key, it.value)
            }
        }

        /**
         * 每个选中项转成 json 字符串
         */
        @JvmStatic
        fun appendParamsStr(biKey: String): MutableMap<String, String> {
            val param = mutableMapOf<String, String>()
            // Only filters with at least one selection are sent. Each one's
            // DrawerFilterSelectedBean becomes one JSON string next to the bi_key entry.
            val spParams = getParams(biKey, true)
            param["bi_key"] = biKey
            spParams.forEach { (key, value) ->
                param[key] = JsonUtils.getInstance().objectToJson(value)
            }
            return param
        }

        @JvmStatic
        fun getSelectedOptions(bean: DrawerFilterBean?): MutableList<DrawerOptionBean> {
            val options = mutableListOf<DrawerOptionBean>()
            if (bean != null) {
                val beanOptions = bean.options
                if (beanOptions != null) {
                    beanOptions.forEach {
                        // Search rows are never counted, even when flagged selected.
                        if (it !is DrawerSearchBean) {
                            if (it.isSelected()) {
                                options.add(it)
                            }
                        }
                    }
                }
            }
            return options
        }

        @JvmStatic
        fun getParams(biKey: String): MutableMap<String, DrawerFilterSelectedBean> {
            return getParams(biKey, false)
        }

        /**
         * 删除那些没有选中项的数据
         */
        @JvmStatic
        fun getParams(
            biKey: String,
            filter: Boolean
        ): MutableMap<String, DrawerFilterSelectedBean> {
            // toMutableMap gives a new map, so removing entries below does not change the map
            // MMKVHelper returned.
            val chooseDrawer = MMKVHelper.getChooseDrawer(biKey).toMutableMap()
            if (filter) {
                chooseDrawer.entries.iterator().apply {
                    while (hasNext()) {
                        val next = next()
                        // Entries whose hasSelected() is false are dropped through the iterator,
                        // which avoids changing the map while looping over it.
                        if (!next.value.hasSelected()) {
                            remove()
                        }
                    }
                }
            }
            return chooseDrawer
        }

        @JvmStatic
        fun appendParams(biKey: String): MutableMap<String, Any> {
            val param = mutableMapOf<String, Any>()
            // Same filtering as appendParamsStr, but the DrawerFilterSelectedBean objects go in
            // unserialized.
            val spParams = getParams(biKey, true)
            param["bi_key"] = biKey
            param.putAll(spParams)
            return param
        }


        fun checkParams(biKey: String, list: List<DrawerFilterBean>) {
            // An empty list returns early, leaving storage untouched.
            if (list.isEmpty()) return
            val spParams = getParams(biKey)
            val iterator = spParams.entries.iterator()
            while (iterator.hasNext()) {
                // A saved entry is removed only when its filter is in list and that filter's
                // clearMemory() returns true.
                if (clearMemory(list, iterator.next().key)) {
                    iterator.remove()
                }
            }
            // The pruned map replaces what was stored for biKey.
            MMKVHelper.saveChooseDrawer(biKey, spParams)
        }

        fun clearMemory(list: List<DrawerFilterBean>, key: String): Boolean {
            var clear = false
            // Only the first bean with a matching selectKey is asked. When no bean matches, the
            // result is false and the saved entry is kept.
            for (bean in list) {
                if (bean.selectKey == key) {
                    clear = bean.clearMemory()
                    break
                }
            }
            return clear
        }

        fun getDrawerResponse(biKeys: List<String>): DrawerResponse {
            if (biKeys.isEmpty()) {
                // A Throwable is thrown for an empty list. Duplicate keys collapse into one map
                // entry.
                throw Throwable("BIKEY CAN NOT EMPTY")
            }
            val map = mutableMapOf<String, DrawerBean>()
            biKeys.forEach {
                map[it] = getDrawerData(it)
            }
            return DrawerResponse(map)
        }

        @Throws(Throwable::class)
        fun getDrawerResponse(biKey: String): DrawerResponse {
            if (biKey.isEmpty()) {
                throw Throwable("BIKEY CAN NOT EMPTY")
            }
            val map = mutableMapOf<String, DrawerBean>()
            map[biKey] = getDrawerData(biKey)
            return DrawerResponse(map)
        }

        /**
         * 一定会返回，只是有些参数可能未null
         */
        fun getDrawerData(biKey: String): DrawerBean {
            return MMKVHelper.getDrawerData(biKey)
        }

        @JvmStatic
        fun saveParams(biKey: String, list: List<DrawerFilterBean>) {
            val maps = mutableMapOf<String, DrawerFilterSelectedBean>()

            if (list.isNotEmpty()) {
                list.forEach {
                    // Every filter gets an entry, even with nothing selected, so its allSelected
                    // flag is still saved.
                    val values = mutableListOf<String>()
                    val bean = DrawerFilterSelectedBean(it.allSelected, values)
                    //如果全选且为特殊的多选，不保存具体选项
                    if (!(it.isSelectedAll && it.isSpecialMulti)) {
                        it.options.forEach { item ->
                            //搜索不用保存
                            if (item !is DrawerSearchBean) {
                                if (item.isSelected()) {
                                    //本地添加的不需要保存
                                    if (!item.isLocalOption()) {
                                        values.add(item.optionKey)
                                    }
                                }
                            }
                        }
                    }
                    //全部是默认的，选择全部也要保存上
                    maps[it.selectKey] = bean
                }
            }
            // The whole stored map for biKey is replaced, so an empty list clears all saved
            // selections.
            saveParams(biKey, maps)
        }

        @JvmStatic
        fun saveParams(biKey: String, params: MutableMap<String, DrawerFilterSelectedBean>) {
            MMKVHelper.saveChooseDrawer(biKey, params)
        }

        @JvmStatic
        fun paramsToStr(params: MutableMap<String, DrawerFilterSelectedBean>): MutableMap<String, String> {
            val paramStrs = mutableMapOf<String, String>()
            params.forEach { (key, value) ->
                paramStrs[key] = JsonUtils.getInstance().objectToJson(value)
            }
            return paramStrs
        }

        @JvmStatic
        fun saveParamsByData(biKey: String, params: MutableMap<String, DrawerFilterBean>?) {
            val arrayList = mutableListOf<DrawerFilterBean>()
            // A null map saves an empty list, which clears the stored selections for biKey.
            if (params != null) {
                for (entry in params.entries.iterator()) {
                    arrayList.add(entry.value)
                }
            }
            saveParams(biKey, arrayList)
        }

        @JvmStatic
        fun setSelectedOptions(bean: DrawerFilterBean?, selected: Boolean) {
            if (bean != null) {
                val beanOptions = bean.options
                if (beanOptions != null) {
                    beanOptions.forEach {
                        // Search rows keep their state. Only real options are switched.
                        if (it !is DrawerSearchBean) {
                            it.setSelected(selected)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getUserSettingParams(biKey: String): MutableList<DrawerUserSetting> {
            val sp = DataManager.getInstance().getUserSettingDrawer(biKey)
            // An empty stored string gives a new empty list and skips Gson parsing.
            if (sp.isNotEmpty()) {
                val fromJsonToBean = GsonUtils.getInstance().jsonToBean<MutableList<DrawerUserSetting>>(
                    sp,
                    object : TypeToken<MutableList<DrawerUserSetting>?>() {}.type
                )
                return fromJsonToBean
            }
            return mutableListOf()
        }

        @JvmStatic
        private fun getRealName(context: Context, langKey: String?, name: String?): String {
            // name is returned as it is, or an empty string when it is null or empty.
            return if (name.isNullOrEmpty()) {
                ""
            } else name
        }

        @JvmStatic
        fun getOptionName(context: Context, option: DrawerOptionBean?): String {
            if (option != null) {
                return getRealName(context, option.optionLangKey, option.optionName)
            }
            return ""
        }

        @JvmStatic
        fun getCategoryTitle(context: Context, bean: DrawerFilterBean?): String {
            // With a null bean the Side_all template is returned without formatting.
            return if (bean != null) {
                String.format(
                    LanguageManager.getString("Side_all"),
                    getRealName(context, bean.selectLangKey, bean.selectName)
                )
            } else LanguageManager.getString("Side_all")
        }

        @JvmStatic
        fun getSubTitle(context: Context, bean: DrawerFilterBean?, isDrawer: Boolean): String {
            if (bean == null) return ""
            // When the filter is all-selected, the drawer shows the Side_all text. Outside the
            // drawer, an empty string is shown unless hasOptionMulti() is true. If it is true, the
            // selected names are listed as usual.
            if (bean.isSelectedAll) {
                if (isDrawer) {
                    return String.format(
                        LanguageManager.getString("Side_all"),
                        getRealName(context, bean.selectLangKey, bean.selectName)
                    )
                } else if (!bean.hasOptionMulti()) {
                    return ""
                }

            }
            val selectedOptions = getSelectedOptions(bean)
            if (selectedOptions.isNotEmpty()) {
                var title = ""
                for (i in selectedOptions.indices) {
                    var optionName = getOptionName(context, selectedOptions[i])
                    //如果到最后一项，此时是搜索
                    if (i != selectedOptions.size - 1) {
                        optionName += "·"
                    } else {
                        // Only the last selected item gets search formatting. A keyword kw under
                        // selectName Area becomes Area "kw".
                        if (bean.isSearchTextType) {
                            //如果是搜索，展示搜索的key
                            if (optionName.isNotEmpty()) {
                                optionName = "${bean.selectName} \"$optionName\""
                            } else {
                                if (isDrawer) {
                                    optionName = bean.selectName
                                } else {
                                    optionName = ""
                                }
                            }
                        }
                    }
                    title += optionName
                }
                return title
            }
            //如果不是只显示选中
            if (!isDrawer) {
                return ""
            }
            // selectType picks the placeholder: 3 gives the side_not_selected template, 2 gives
            // Side_all, and 4 gives the raw selectName. 1 and any other value give "-".
            return when (bean.selectType) {
                3 -> String.format(
                    LanguageManager.getString("side_not_selected"),
                    getRealName(context, bean.selectLangKey, bean.selectName)
                )
                2 -> String.format(
                    LanguageManager.getString("Side_all"),
                    getRealName(context, bean.selectLangKey, bean.selectName)
                )
                1 -> "-"
                4 -> bean.selectName
                else -> "-"
            }
        }

        fun saveLocalTextOption(biKey: String, selectKey: String, param: DrawerOptionBean) {
            val localTextOptions = getLocalTextOptions(biKey, selectKey)
            //相同的不记录 ，并且放到最顶部
            for (item in localTextOptions) {
                if (item.optionKey == param.optionKey) {
                    return
                }
            }
            // Newest first, with at most 10 kept. Adding an 11th entry drops the last one, which
            // is the oldest.
            localTextOptions.add(0, param)
            if (localTextOptions.size > 10) {
                localTextOptions.removeAt(localTextOptions.size - 1)
            }
            val json = GsonUtils.getInstance().beanToJson(localTextOptions)
            MMKVHelper.saveLocalTextOptions(biKey, selectKey, json)
        }

        fun getLocalTextOptions(biKey: String, selectKey: String): MutableList<DrawerOptionBean> {
            val sp = MMKVHelper.getLocalTextOptions(biKey, selectKey)
            // An empty stored string means no history, so a new empty list is returned.
            if (sp.isNotEmpty()) {
                return GsonUtils.getInstance().jsonToBean(
                    sp,
                    object : TypeToken<List<DrawerOptionBean>>() {
                    }.type
                )
            }
            return mutableListOf()
        }

        fun clearLocalTextOption(biKey: String, selectKey: String) {
            // An empty string is stored, which getLocalTextOptions reads as no history.
            MMKVHelper.saveLocalTextOptions(biKey, selectKey, "")
        }

        @JvmStatic
        fun saveOnlyOneUserSettingParams(biKey: String, params: DrawerUserSetting) {
            // Any settings already stored for biKey are replaced by a one-element list.
            val params1 = mutableListOf<DrawerUserSetting>().apply {
                add(params)
            }
            val sp = GsonUtils.getInstance().beanToJson(params1)
            DataManager.getInstance().saveUserSettingDrawer(biKey, sp)
        }

        fun removeUserSettingParams(biKey: String, params: DrawerUserSetting) {
            val userSettingParams: MutableList<DrawerUserSetting> = getUserSettingParams(biKey)
            var targetSetting: DrawerUserSetting? = null
            // isSame only decides whether anything is written back. The removal itself uses list
            // equality on params.
            userSettingParams.forEach {
                if (it.isSame(params)) {
                    targetSetting = it
                }
            }
            if (targetSetting != null) {
                // remove takes out the first element equal to params. If none is equal, the list
                // is saved back as it was read.
                userSettingParams.remove(params)
                val sp = GsonUtils.getInstance().beanToJson(userSettingParams)
                DataManager.getInstance().saveUserSettingDrawer(biKey, sp)
            }

        }
    }
}
