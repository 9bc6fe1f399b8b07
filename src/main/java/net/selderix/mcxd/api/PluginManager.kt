/*
 * Reads plugin settings stored as quoted, backslash-escaped JSON text. isShowCoverDetail checks
 * one flag in plugin 196's settings, and getSettings parses any plugin's setting into a given
 * type.
 */
package net.selderix.mcxd.api

import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.util.gson.GsonUtils

object PluginManager {

    fun isShowCoverDetail(): Boolean {
        val plugIn: Plugin? = DataManager.getInstance().getPlugin(196)
        var needShowCoverDetail = false
        plugIn?.takeIf { it.isEnable && it.setting != null }?.let {
            var settingStr = it.setting.toString()
            // Strips one quote at each end and every backslash, turning an escaped JSON string
            // back into plain JSON before parsing.
            if (settingStr.startsWith("\"")) {
                settingStr = settingStr.substring(1)
            }
            if (settingStr.endsWith("\"")) {
                settingStr = settingStr.substring(0, settingStr.length - 1)
            }
            settingStr = settingStr.replace("\\", "")
            val setting = GsonUtils.getInstance().jsonToBean(settingStr, Map::class.java)
            if (setting != null && setting.containsKey("salesorder")) {
                val salesOrder = setting["salesorder"] as Map<*, *>
                try {
                    // Gson reads JSON numbers in a Map as Double, so only a value equal to 1 gives
                    // true. A missing key becomes "null", fails to parse and leaves false.
                    val isShowDetail: Double =
                        salesOrder["show_share_cover_detail"].toString().toDouble()
                    needShowCoverDetail = isShowDetail == 1.0
                } catch (ignored: Exception) {
                }
            }
        }
        return needShowCoverDetail
    }

}

/**
 * Returns null when setting is null; otherwise it unwraps the text the same way and parses it into
 * T.
 */
inline fun <reified T : Any> Plugin.getSettings(): T? {
    return setting?.let {
        var json = it.toString()
        if (json.startsWith("\"")) json = json.substring(1)
        if (json.endsWith("\"")) json = json.substring(0, json.length - 1)
        json = json.replace("\\", "")
        GsonUtils.getInstance().jsonToBean(json, T::class.java)
    }
}
