/*
 * Maps a TDuration to a Toast length constant; anything other than LONG gives Toast.LENGTH_SHORT.
 */
package com.example.gm_utils

import android.widget.Toast

/**
 * How long a toast shows.
 */
enum class TDuration {
    SHORT, LONG;

    companion object {
        fun getToastDuration(duration: TDuration): Int =
            if (duration == LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    }
}
