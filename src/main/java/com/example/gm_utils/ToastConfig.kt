/*
 * Holds a toast's text and optional styling, defaulting to bottom gravity and short duration.
 */
package com.example.gm_utils

class ToastConfig(
    var msg: String = "",
    var bgColor: Int? = null,
    var textColor: Int? = null,
    var textSize: Int? = null,
    var gravity: Int = TGravity.getToastGravity(TGravity.BOTTOM),
    var duration: Int = TDuration.getToastDuration(TDuration.SHORT),
)
