package net.selderix.mcxd.api

import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * Returns null when setting is null; otherwise setting is parsed as JSON into T.
 */
inline fun <reified T : Any> Plugin.getSettings(): T? {
    return setting?.let {
        var json = it.toString()
        // Setting may come as a quoted, escaped string, so quotes and backslashes are stripped
        // first.
        if (json.startsWith("\"")) json = json.substring(1)
        if (json.endsWith("\"")) json = json.substring(0, json.length - 1)
        json = json.replace("\\", "")
        GsonUtils.getInstance().jsonToBean(json, T::class.java)
    }
}
