/*
 * Gson maps "url" and "url_type"; the defaults cover missing keys.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class V1(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("url_type")
    val urlType: Int = 0
)
