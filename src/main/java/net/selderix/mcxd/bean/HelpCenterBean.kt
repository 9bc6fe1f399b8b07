/*
 * Gson model that wraps the help-center document versions under the JSON key "version".
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class HelpCenterBean(
        @SerializedName("version")
        val version: HelpCenterVersion = HelpCenterVersion() //对象-帮助中心使用文档列表
)
