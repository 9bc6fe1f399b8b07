/*
 * Holds a token, a masked token read from JSON key mask_token, and company and staff ids.
 */
package net.selderix.mcxd.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

class PortInfo(
    var token: String,
    @SerializedName("mask_token") var masksToken: String,
    var isDemo: String,
    var companyId: Long,
    var staffId: Long
) {
    fun demoLogin(): Boolean {
        // Only an isDemo of exactly "1" gives true; any other value gives false.
        return !TextUtils.isEmpty(isDemo) && isDemo == "1"
    }
}
