package net.selderix.mcxd.exception

import android.content.Context
import android.os.Process
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.SDKHelper

/**
 * Reports uncaught exceptions before the platform's handler ends the process, and closes the app
 * on purpose when asked (killApp).
 */
object CrashHandler : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    @JvmStatic
    fun getInstance(): CrashHandler = this

    fun init(context: Context) {
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        L.e(throwable, "uncaught exception in " + thread.name)
        try {
            SDKHelper.postCatchException(throwable)
        } catch (ignored: Exception) {
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    /**
     * Closes every screen and ends the process; reason is logged. With restart the launcher screen
     * opens again first.
     */
    @JvmStatic
    fun killApp(restart: Boolean, reason: String) {
        L.i("killApp: $reason")
        if (restart) {
            AppInitHelper.reStartApp(AppInitHelper.activityOfTop)
        } else {
            AppInitHelper.finishAllActivity()
        }
        Process.killProcess(Process.myPid())
    }
}
