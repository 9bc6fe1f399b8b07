/*
 * Same Gson mapping as V1: "url" and "url_type" with defaults.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class V2(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("url_type")
    val urlType: Int = 0
)
