/*
 * Share request read by Gson; platform accepts the JSON key plateform or platform.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class ShareBean(
    @SerializedName(value = "plateform", alternate = ["platform"])
    val platform: List<String> = listOf(),
    val type: String? = null,
    val thumbUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val webUrl: String? = null,
    val module: String? = "",
    val actionType: Int = ShareActionType.SHARE_NOW.type,
    val imageData: String? = null,
    val contentCategory: String? = null
)
