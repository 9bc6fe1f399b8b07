/*
 * Gson-mapped key, type and content strings, each defaulting to empty.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class AppbarTrailing(
    @SerializedName("key")
    val key: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("content")
    val content: String = ""
)
