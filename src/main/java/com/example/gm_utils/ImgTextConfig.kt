package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

/**
 * An icon with a message (success, info or error).
 */
@Parcelize
class ImgTextConfig(var resImg: Int, var msg: CharSequence = "", override var isCancelable: Boolean = false) : CommonConfig(isCancelable)
