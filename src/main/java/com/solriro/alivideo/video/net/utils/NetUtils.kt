package com.solriro.alivideo.video.net.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state for the video requests.
 */
object NetUtils {
    /** Whether a network is connected; false without a context. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
