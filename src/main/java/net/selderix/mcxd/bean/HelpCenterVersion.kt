/*
 * Groups the v1 and v2 help documents; each defaults to a new instance built with no arguments.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class HelpCenterVersion(
        @SerializedName("v1")
        val v1: V1 = V1(),
        @SerializedName("v2")
        val v2: V2 = V2()
)
