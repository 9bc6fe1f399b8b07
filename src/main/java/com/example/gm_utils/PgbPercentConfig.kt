/*
 * Parcelable percent-progress config whose only field is a cancel flag passed to CommonConfig.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class PgbPercentConfig(override var isCancelable: Boolean= false): CommonConfig(isCancelable) {

}
