/*
 * Gson fills pointRule from "current_point_rule"; it stays null when absent.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

class UserConfig {

    @SerializedName("current_point_rule")
    var pointRule: PointRule? = null

}
