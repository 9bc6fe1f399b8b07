/*
 * Parcelable progress-dialog config holding a message text and a cancel flag passed to
 * CommonConfig.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class PgbCommonConfig(var msg: CharSequence= "",override var isCancelable: Boolean= false): CommonConfig(isCancelable) {

}
