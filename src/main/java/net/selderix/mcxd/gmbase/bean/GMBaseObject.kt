/*
 * Holds a keyed store loaded from the "data" entry of a map and writes changes back through the
 * listener on DataCenterManager, when one is set. setData replaces the store, then passes the same
 * entry as JSON to translateData for subclasses to decode. set, setBoolean and setValues change
 * entries in place and save them only while updatable is true.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.gmbase.DataCenterManager

abstract class GMBaseObject<T> constructor(private val file_name: String) {

    private var source: MutableMap<String, Any> = mutableMapOf()
    private var data: MutableMap<String, T> = mutableMapOf()

    private var updatable: Boolean = true

    companion object {
        const val ONE: String = "1"
        const val ZERO: String = "0"
    }

    open fun translateData(json: String?) {}

    @Synchronized
    operator fun get(key: String): String {
        // A missing key yields an empty string, and a value that isn't a String comes back as its
        // JSON text.
        val value: T = data[key] ?: return ""
        return if (value is String) value else JsonUtils.toJson(value)
    }

    @Synchronized
    open fun getData(): MutableMap<String, T> {

        val map: MutableMap<String, T> = mutableMapOf()
        map.putAll(data)

        return map
    }

    @Synchronized
    open operator fun set(key: String, value: T): Boolean {
        L.i("数据中心更新文件:$file_name key: $key value: $value")

        if (updatable) {
            data[key] = value
            val map = mutableMapOf<String, Any>()
            map[key] = value!!
            // Only the single changed key goes to saveData, not the whole store.
            DataCenterManager.mListener?.saveData(file_name, map)
            return true
        }

        return false
    }

    /**
     * Booleans are stored as the strings "1" and "0", cast to T.
     */
    fun setBoolean(key: String, z: Boolean) {
        set(key, (if (z) ONE else ZERO) as T)
    }

    @Synchronized
    fun setData(newData: MutableMap<String, Any>) {
        source.clear()
        source.putAll(newData)
        data.clear()
        data.putAll(source["data"] as MutableMap<String, T>)
        translateData(JsonUtils.toJson(source["data"]))
    }

    @Synchronized
    fun setValues(map: MutableMap<String, T>) {
        if (map.isEmpty()) return

        if (!updatable) return

        map.forEach { (t, u) ->
            data[t] = u
        }

        DataCenterManager.mListener?.saveData(file_name, map as MutableMap<String, Any>)
    }
}
