/*
 * Response giving a name and address from a VAT check, both empty strings by default.
 */
package net.selderix.mcxd.bean.response

import com.google.gson.annotations.SerializedName

class CheckVatResponse : Response() {
    @SerializedName("name")
    var name: String = ""
    @SerializedName("address")
    var address: String = ""
}
