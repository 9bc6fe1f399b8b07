/*
 * Parses a JSON array of H5 configs and indexes them by code so a URL can be looked up directly;
 * translateData rebuilds the index on each parse, and a repeated code keeps its last entry.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.common.gmbase.objects.H5Config
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class H5ConfigArray : GMBaseArray<H5Config>(FlutterDataType.H5_CONFIG_ARRAY) {

    /**
     * data数据来源
     */
    private val mutableMap = mutableMapOf<String, H5Config>()
    val map: Map<String, H5Config>
        get() = mutableMap

    /**
     * 根据code获取对应的H5Url
     */
    fun getH5UrlByCode(code: String) = mutableMap[code]?.url.orEmpty()

    override fun translateData(json: String?): MutableList<H5Config> {
        val list: MutableList<H5Config> = if (json.isNullOrEmpty() || json == "null") {
            mutableListOf()
        } else {
            JsonUtils.getGson().fromJson(json, object : TypeToken<MutableList<H5Config>>() {}.type)
        }
        mutableMap.clear()
        list.forEach {
            mutableMap[it.code] = it
        }
        return list
    }
}
