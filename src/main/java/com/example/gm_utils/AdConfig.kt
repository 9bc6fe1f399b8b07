package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

/**
 * An ad popup: an image of width x height pixels, a close button, and an optional image button,
 * each placed by its GravityType.
 */
@Parcelize
class AdConfig(
    override var isCancelable: Boolean = false,
    var imageUrl: String = "",
    var closeGravityType: GravityType = GravityType.RIGHT_TOP,
    var width: Float = 282f,
    var height: Float = 360f,
    var imgButtonUrl: String = "",
    var imgGravityType: GravityType = GravityType.LEFT_TOP
) : CommonConfig(isCancelable)
