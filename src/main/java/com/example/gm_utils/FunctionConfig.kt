package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

/**
 * A message popup with an optional image and a left and right button, colours given as "#RRGGBB"
 * (or "#AARRGGBB"); a button without text is left out.
 */
@Parcelize
class FunctionConfig(
    override var isCancelable: Boolean = false,
    var msg: String = "",
    var leftButtonText: String = "",
    var leftButtonBackgroundColor: String = "",
    var leftButtonTextColor: String = "",
    var rightButtonText: String = "",
    var rightButtonBackgroundColor: String = "",
    var rightButtonTextColor: String = "",
    var type: String = "",
    var imageUrl: String = ""
) : CommonConfig(isCancelable)
