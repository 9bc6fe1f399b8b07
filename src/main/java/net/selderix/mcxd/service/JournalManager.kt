/*
 * Runs a repeating background job that posts a journal tagged "log_android". The job runs on the
 * UI thread of the current top activity, first after 20 seconds and then every INTERVALS_TIME
 * seconds. The run flag makes repeated startUp calls do nothing until stop clears it.
 * updateIntervalsTime restarts the schedule with the new period. A tick is skipped when
 * DataManager has no key or no top activity exists.
 */
package net.selderix.mcxd.service

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.helper.JournalHelper

object JournalManager {
    private var run = false
    private var scheduled: ScheduledExecutorService? = null
    /**
     * Period in seconds between runs; 5 * 60 gives 300 unless updateIntervalsTime sets another
     * value.
     */
    private var INTERVALS_TIME: Long = 5 * 60L

    //end executor
    private fun endExecutorScan() {
        scheduled?.shutdownNow()
        scheduled = null
    }

    //开始启动
    fun startUp() {
        if (run) {
            return
        }
        endExecutorScan()
        scheduled = Executors.newScheduledThreadPool(1)
        run = true
        scheduled?.scheduleAtFixedRate({
            // Exceptions are caught because scheduleAtFixedRate cancels all later runs once a task
            // throws.
            try {
                if (DataManager.getInstance().hasKey()) {
                    AppInitHelper.activityOfTop?.runOnUiThread {
                        JournalHelper.postJournal("log_android")
                    }
                }
            } catch (_: Exception) {
            }
        }, 20L, INTERVALS_TIME, TimeUnit.SECONDS)
    }


    fun stop() {
        run = false
        endExecutorScan()
    }

    fun updateIntervalsTime(time: Long) {
        stop()
        INTERVALS_TIME = time
        startUp()
    }
}
