/*
 * Parcelable address value. Every field except postCode defaults to empty, so postCode must always
 * be passed.
 */
package net.selderix.mcxd.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MicroAddress(
        val simpleValue: String = "",
        val street: String = "",
        val city: String = "",
        val postCode: String
) : Parcelable
