/*
 * Gson-mapped app bar style for a web view: a title and leading and trailing item lists, all empty
 * by default.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class WebViewStyleBean(
    @SerializedName("appbarLeading")
    val appbarLeading: List<AppbarTrailing> = listOf(),
    @SerializedName("appbarTitle")
    val appbarTitle: String = "",
    @SerializedName("appbarTrailing")
    val appbarTrailing: List<AppbarTrailing> = listOf()
)
