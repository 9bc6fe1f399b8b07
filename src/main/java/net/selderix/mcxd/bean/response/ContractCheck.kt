/*
 * Gson maps this contract check result; sign_effective defaults to false.
 */
package net.selderix.mcxd.bean.response

import com.google.gson.annotations.SerializedName

data class ContractCheck(
    @SerializedName("sign_effective")
    val signEffective: Boolean = false
)
