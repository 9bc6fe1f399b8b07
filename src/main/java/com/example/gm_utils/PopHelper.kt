package com.example.gm_utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import io.flutter.plugin.common.MethodChannel

/**
 * Shows the one popup of the gm_utils plugin at a time (PPopupWindow) in the middle of the
 * activity: a tip that may hide itself after delayMillis, a progress popup that follows its
 * percent, or a function/ad popup that answers Flutter.
 */
object PopHelper {

    var PPopupWindow: CustomPopupWindow? = null

    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hideTDialog() }

    fun initShowTDialog(activity: Activity, config: CommonConfig, delayMillis: Int) {
        show(activity, config)
        if (delayMillis > 0) {
            hideTDialogDelay(delayMillis)
        }
    }

    fun initShowFunctionDialog(activity: Activity, config: CommonConfig, result: MethodChannel.Result) {
        PopupWindowFactory.setMethodResult(result)
        show(activity, config)
    }

    /** Shows the percent popup unless it is already up, then moves it to current (0..1). */
    fun updateShowPDialogProgress(activity: Activity, config: PgbPercentConfig, current: Float, msg: String = "") {
        if (PPopupWindow?.isShowing != true) {
            show(activity, config)
        }
        PPopupWindow?.let { popup ->
            PopupWindowFactory.updateViewCurrentPresent(popup, current, msg) { ClearPPopupWindow2() }
        }
    }

    fun hideTDialogDelay(delayMillis: Int) {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    fun hideTDialog() {
        handler.removeCallbacks(hideRunnable)
        PPopupWindow?.dismiss()
        ClearPPopupWindow1()
    }

    private fun show(activity: Activity, config: CommonConfig) {
        hideTDialog()
        if (activity.isFinishing) return
        val popup = PopupWindowFactory.createPopupWindow(activity, config)
        popup.setOnDismissListener { if (PPopupWindow === popup) ClearPPopupWindow1() }
        PPopupWindow = popup
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
