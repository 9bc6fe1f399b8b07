package com.solriro.common.info

/**
 * What is known of the phone's screen, filled in by the first activity.
 */
object PhoneInfoHelper {

    /** Height of the navigation bar in pixels. */
    var navigationHeight: Int = 0

    var navigationBarExist: Boolean = false
}
