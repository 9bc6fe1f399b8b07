package com.example.gm_utils

import android.content.Context
import android.widget.Toast

/**
 * Shows one toast at a time as a ToastConfig describes; hideToast takes it away early.
 */
object ToastHelper {

    private var toast: Toast? = null

    fun showToast(context: Context, config: ToastConfig) {
        hideToast()
        toast = Toast.makeText(context, config.msg, config.duration).apply {
            setGravity(config.gravity, 0, 0)
            show()
        }
    }

    fun hideToast() {
        toast?.cancel()
        toast = null
    }
}
