/*
 * Parcelable company record that holds a MicroAddress and a list of VAT numbers. Two helpers
 * derive display values from these: a joined address string and a Vat pair chosen from the list.
 */
package net.selderix.mcxd.bean

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class MicroCompany(
        val creditsafeId: String = "",
        val country: String = "", // DE
        val safeNumber: String = "",
        val regNumber: String = "",
        val name: String = "",
        val status: String = "", // Active
        val type: String = "", // GmbH
        val dateOfLatestChange: Long = 0L,
        val activityCode: String = "",
        val officeType: String = "",
        val vatNumbers: MutableList<String> = mutableListOf(),
        val address: MicroAddress,
        val tax_number_status: Boolean
) : Parcelable {

    /**
     * Appends street, city and post code in that order, and skips any part that is empty.
     */
    fun getAddressString() = buildString {
        if (address != null) {
            if (!TextUtils.isEmpty(address.street)) {
                append(address.street)
            }
            if (!TextUtils.isEmpty(address.city)) {
                // The full-width comma goes before city and post code only, so an empty street
                // leaves a leading separator: city Berlin with post code 10115 gives
                // "，Berlin，10115".
                append("，")
                append(address.city)
            }

            if (!TextUtils.isEmpty(address.postCode)) {
                append("，")
                append(address.postCode)
            }
        }
    }

    /**
     * 如果只有一个值则为eu_vat_number,大于1个时为第二个，如果vatNumbers为空，则都为空
     */
    fun getVat() =
            vatNumbers.run {
                when {
                    size == 1 -> Vat("", this[0])
                    // Entries after the second are ignored, so [A, B, C] gives Vat(A, B).
                    size > 1 -> Vat(this[0], this[1])
                    else -> Vat("", "")
                }
            }
}
