/*
 * Holds an identifier and a string map read from the JSON key extra_info, both empty by default.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

class IMInfo {
    var uuid = ""

    @SerializedName("extra_info")
    var extraInfo: Map<String, String> = HashMap()
}
