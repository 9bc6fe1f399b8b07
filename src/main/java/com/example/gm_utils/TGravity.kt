/*
 * Maps a TGravity to a Toast gravity; TOP and BOTTOM are also centred horizontally, and CENTER
 * centres on both axes.
 */
package com.example.gm_utils

import android.view.Gravity

/**
 * Where a toast shows.
 */
enum class TGravity {
    TOP, CENTER, BOTTOM;

    companion object {
        fun getToastGravity(gravity: TGravity): Int = when (gravity) {
            TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            CENTER -> Gravity.CENTER
            BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }
}
