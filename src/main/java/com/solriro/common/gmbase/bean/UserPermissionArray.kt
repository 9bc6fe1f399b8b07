/*
 * Parses a JSON array of permissions and indexes each entry by key so typed getters can read
 * values as string lists, strings, ints or switches. translateData clears and refills the index on
 * each parse, and a literal "null" string is treated as empty input. Unlike the attribute config
 * getters, absent integer keys always give 0.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.common.gmbase.objects.Permission
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class UserPermissionArray : GMBaseArray<Permission>(FlutterDataType.USER_PERMISSION_ARRAY) {

    /**
     * data数据来源
     */
    private val mutableMap = mutableMapOf<String, Permission>()
    val map: Map<String, Permission>
        get() = mutableMap

    fun getMultiSelectByKey(key: String): List<String> {
        return mutableMap[key]?.value?.let {
            @Suppress("UNCHECKED_CAST")
            it as MutableList<String>
        } ?: mutableListOf()
    }

    fun getSelectByKey(key: String): String {
        return mutableMap[key]?.value?.let { it as String } ?: ""
    }

    fun getSelectByKeyAsInt(key: String): Int {
        // Example: a stored "12" gives 12; a missing key or a null value gives 0.
        return mutableMap[key]?.value?.let { (it as String).toInt() } ?: 0
    }

    fun getSelectDefaultByKey(key: String): String {
        return mutableMap[key]?.defaultValue!!
    }

    /**
     * The value is compared as text, so "1" or the integer 1 is on, while 1.0 or a missing key is
     * off.
     */
    fun getSwitchByKey(key: String): Boolean {
        return mutableMap[key]?.value?.toString().let {
            "1" == it
        }
    }

    fun getValueByKey(key: String): String {
        return mutableMap[key]?.let {
            it.value as String
        } ?: ""
    }

    override fun translateData(json: String?): MutableList<Permission> {
        val list: MutableList<Permission> = if (json.isNullOrEmpty() || json == "null") {
            mutableListOf()
        } else {
            JsonUtils.getGson().fromJson(json, object : TypeToken<MutableList<Permission>>() {}.type)
        }
        mutableMap.clear()
        list.forEach {
            mutableMap[it.key] = it
        }
        return list
    }
}
