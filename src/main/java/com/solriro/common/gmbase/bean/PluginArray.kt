/*
 * Parses a JSON array of plugins and indexes them by plugins_id; lookups by id return null for
 * unknown ids, and each translateData call clears and refills the index.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class PluginArray : GMBaseArray<Plugin>(FlutterDataType.PLUGIN_ARRAY) {


    /**
     * 按plugins_id索引的插件
     */
    private val mutableMap = mutableMapOf<Int, Plugin>()
    val map: Map<Int, Plugin>
        get() = mutableMap

    fun getPluginById(id: Int) = mutableMap[id]

    /**
     * Anything other than an isEnable of true, including an unknown id, counts as disabled.
     */
    fun isPluginEnable(id: Int) = getPluginById(id)?.isEnable == true

    override fun translateData(json: String?): MutableList<Plugin> {
        val list: MutableList<Plugin> = if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            JsonUtils.getGson().fromJson<MutableList<Plugin>>(json, object : TypeToken<MutableList<Plugin>>() {}.type) ?: mutableListOf()
        }
        mutableMap.clear()
        list.forEach {
            mutableMap[it.plugins_id] = it
        }
        return list
    }
}
