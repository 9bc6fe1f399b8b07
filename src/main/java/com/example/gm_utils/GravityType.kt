package com.example.gm_utils

import android.view.Gravity

/**
 * Where a button sits on an ad popup's image; Flutter sends the ordinal.
 */
enum class GravityType(val gravity: Int) {
    LEFT_TOP(Gravity.START or Gravity.TOP),
    RIGHT_TOP(Gravity.END or Gravity.TOP),
    LEFT_BOTTOM(Gravity.START or Gravity.BOTTOM),
    RIGHT_BOTTOM(Gravity.END or Gravity.BOTTOM),
    CENTER_TOP(Gravity.CENTER_HORIZONTAL or Gravity.TOP),
    CENTER_BOTTOM(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
}
