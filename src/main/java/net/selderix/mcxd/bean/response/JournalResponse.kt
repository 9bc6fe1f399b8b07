/*
 * Response with two pending-order debug settings: an on/off flag read from
 * AndroidPendingOrderDebug, and a numeric value that defaults to 300.
 */
package net.selderix.mcxd.bean.response

import com.google.gson.annotations.SerializedName

class JournalResponse : Response() {

    @SerializedName("AndroidPendingOrderDebug")
    var pendingOpen = false
    @SerializedName("PendingOrderDebug")
    var pendingTime: Long = 300
}
