/*
 * Keeps a list that the subclass decodes from the "data" entry of a loaded map, and setData
 * replaces it under the instance lock.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.JsonUtils

abstract class GMBaseArray<T> constructor(var file_name: String) {
    private var source: MutableMap<String, Any> = mutableMapOf()
    private var data: MutableList<T> = mutableListOf()

    @Synchronized
    fun all(): MutableList<T> {
        // Returns a copy, so a later setData never changes a list a caller already holds.
        val list: MutableList<T> = mutableListOf()
        list.addAll(data)
        return list
    }

    fun query(column_name: String, value: String) {}

    abstract fun translateData(json: String?): MutableList<T>

    @Synchronized
    fun setData(newData: MutableMap<String, Any>) {
        source.clear()
        source.putAll(newData)
        data = translateData(JsonUtils.toJson(source["data"]))
    }
}
