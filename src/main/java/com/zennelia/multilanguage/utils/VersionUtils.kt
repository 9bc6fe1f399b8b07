/*
 * Checks the device's API level. Each isAfterN returns true for API N itself and every later
 * level, so "after" includes N.
 */
package com.zennelia.multilanguage.utils

import android.os.Build

class VersionUtils {
    companion object {
        /**
         * For example, isAfter14 is true on API 14 and later, and false on API 13.
         */
        fun isAfter14() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH

        fun isAfter16() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN

        fun isAfter17() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

        fun isAfter18() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2

        fun isAfter19() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

        fun isAfter20() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH

        fun isAfter21() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        fun isAfter22() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1

        fun isAfter23() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        /**
         * LocaleWrapper uses this check to choose between the LocaleList configuration path and
         * the older single-locale path.
         */
        fun isAfter24() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        fun isAfter25() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

        fun isAfter26() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
