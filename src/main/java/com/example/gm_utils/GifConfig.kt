/*
 * Parcelable config with a cancel flag passed to CommonConfig and a gif type defaulting to
 * "report".
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class GifConfig(override var isCancelable: Boolean = false, var gifType: CharSequence = "report"): CommonConfig(isCancelable){
}
