package net.selderix.mcxd.api

import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.util.gson.GsonUtils

object PluginManager {

    fun isShowCoverDetail(): Boolean {
        val plugIn: Plugin? = DataManager.getInstance().getPlugin(196)
        var needShowCoverDetail = false
        plugIn?.takeIf { it.isEnable && it.setting != null }?.let {
            var settingStr = it.setting.toString()
            // The setting can arrive as an escaped JSON string, so the outer quotes and
            // backslashes are stripped before parsing.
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
                    // Gson parses JSON numbers as Double, so 1 compares as 1.0. A missing or
                    // non-numeric value leaves the result false.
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
