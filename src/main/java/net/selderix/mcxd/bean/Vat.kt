/*
 * Tax and VAT numbers; @Parcelize generates Parcelable code for passing between components.
 */
package net.selderix.mcxd.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Vat(
    val taxNo: String,
    val vatNo: String
) : Parcelable
