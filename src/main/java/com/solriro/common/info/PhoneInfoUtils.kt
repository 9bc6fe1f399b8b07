package com.solriro.common.info

import android.app.Activity
import android.util.DisplayMetrics

/**
 * Reads the navigation bar of the activity's display.
 */
class PhoneInfoUtils {

    companion object {

        /** The navigation bar's height in pixels, or 0 when the display shows none. */
        fun getNavigationHeight(activity: Activity): Int {
            if (!isNavigationBarExist(activity)) return 0
            val resources = activity.resources
            val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        /** Whether the display's real height exceeds the height the app may use. */
        fun isNavigationBarExist(activity: Activity): Boolean {
            val display = activity.windowManager.defaultDisplay
            val real = DisplayMetrics()
            val usable = DisplayMetrics()
            display.getRealMetrics(real)
            display.getMetrics(usable)
            return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels
        }
    }
}
