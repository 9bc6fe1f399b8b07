/*
 * Polls the server for barcode changes and passes each page to DataManager. startup and stop share
 * one ReentrantLock; they replace the Timer and clear any pending Rx subscriptions. Each timer
 * tick calls startSync, and the isSyncing flag lets only one sync run at a time. syncBarcode first
 * fetches page 1, then fetches the remaining pages with up to three requests in flight and handles
 * the results in page order. A failure schedules up to three retries with growing delays.
 */
package net.selderix.mcxd.service

import com.solriro.zennelia.common.utils.L
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.util.RxUtils

object UpdateBarcodeManager {
    private const val MAX_RETRY_COUNT = 3
    private const val MAX_CONCURRENT_REQUESTS = 3 // 最大并发请求数
    private const val REQUEST_TIMEOUT = 30L // 请求超时时间（秒）
    private var timer: Timer? = null
    private var intervals_time: Long = 60000L
    private val disposable = CompositeDisposable()
    private val lock = ReentrantLock()
    private var retryCount = 0
    private const val DEFAULT_INTERVAL: Long = 60 * 1000 // 默认60秒

    /**
     * Set by startSync. Cleared by doFinally, when retries run out, and by stop.
     */
    private val isSyncing = AtomicBoolean(false)

    /**
     * 开启条码同步
     */
    fun startup(): Unit = lock.withLock {
        // Stopping first means a second startup never leaves an older Timer running. The lock is
        // reentrant, so the nested withLock inside stop does not deadlock.
        stop()
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                if (!isSyncing.get()) {
                    startSync()
                }
            }
        }
        // 设置轮询间隔
        intervals_time = DataManager.getInstance().config.appConfig?.run {
            syncBarcodePollSeconds * 1000L
        } ?: DEFAULT_INTERVAL
        timer?.schedule(timerTask, 1, intervals_time)
    }

    /**
     * 深度同步条码（重置时间戳后同步）
     */
    fun deepSync() {
        // The time is reset before startup so that the first tick, 1 ms later, sees zero.
        SwitchStaffHelper.setBarcodeTime(0)
        startup()
    }

    /**
     * 停止同步
     */
    fun stop() = lock.withLock {
        // clear disposes pending requests and retry timers but keeps the composite usable for
        // later add calls.
        disposable.clear()
        timer?.cancel()
        timer = null
        isSyncing.set(false)
        retryCount = 0
    }

    private fun startSync() {
        // Returns at once if another sync, whether from a timer tick or a retry, already holds the
        // flag.
        if (!isSyncing.compareAndSet(false, true)) {
            return
        }

        try {
            lock.withLock {
                // utime 为 0 时清空本地条码
                if (0L == SwitchStaffHelper.getBarcodeTime()) {
                    if (!SessionHelper.isBarcodeEmpty()) {
                        SessionHelper.deleteAllBarcodes()
                    }
                }
            }
            // Drops earlier request and retry subscriptions before the new chain is added.
            disposable.clear()
            syncBarcode()
        } catch (e: Exception) {
            L.e("同步条码失败: ${e.message}")
            isSyncing.set(false)
            handleSyncError()
        }
    }

    private fun syncBarcode() {
        L.i("开始同步条码,utime: ${SwitchStaffHelper.getBarcodeTime()}")

        val firstRequest = Zennelia.Product()
            .syncBarCode(configSyncParams(1))
            .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)

        // This local val shadows the field; the field is reached through this.disposable.
        val disposable = firstRequest
            .concatMap { list ->
                if (list.isSuccess) {
                    val data = list.result.data
                    if (data != null) {
                        DataManager.getInstance().onSyncBarcode(data.header, data.value)
                        val isLast = data.isLast
                        if (!isLast) {
                            val pageList = mutableListOf<Int>().apply {
                                // With totalPage 5 the loop gives i = 0 to 3, so pageList is [2,
                                // 3, 4, 5]. If totalPage is 1, the list is empty and the next step
                                // completes without sending any requests.
                                for (i in 0 until data.totalPage - 1) {
                                    add(i + 2)
                                }
                            }
                            Observable.just(pageList)
                        } else {
                            DataManager.getInstance().onUpdateBarcodeSuccess(data.utime)
                            Observable.empty()
                        }
                    } else {
                        Observable.empty()
                    }
                } else {
                    Observable.error(RuntimeException(list.msg))
                }
            }
            .concatMap { pageList ->
                val batches = pageList.chunked(MAX_CONCURRENT_REQUESTS).flatMap { batch ->
                    batch.map { page ->
                        Zennelia.Product()
                            .syncBarCode(configSyncParams(page))
                            .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                    }
                }

                // Page responses are handled in page order, not arrival order.
                Observable.concatEager(batches, MAX_CONCURRENT_REQUESTS, Observable.bufferSize())
            }
            .map { list ->
                if (list.isSuccess) {
                    list.result.data?.let { data ->
                        DataManager.getInstance().onSyncBarcode(data.header, data.value)
                        // Only the page marked last passes its utime on, so the stored time
                        // changes only after the final page is handled.
                        if (data.isLast) {
                            DataManager.getInstance().onUpdateBarcodeSuccess(data.utime)
                        }
                    }
                    // Placeholder value, because the subscriber ignores emitted items.
                    Any()
                } else {
                    // Throwing here ends the stream and sends the error to doOnError.
                    throw RuntimeException(list.msg)
                }
            }
            .compose(RxUtils.applySchedulers())
            .doOnError { error ->
                L.e("同步条码失败: ${error.message}")
                // Timeouts and failed responses also arrive here. The retry is delayed by at least
                // 5 s, which gives doFinally time to clear isSyncing first.
                handleSyncError()
            }
            .doFinally {
                isSyncing.set(false)
            }
            .subscribe({}, {})

        this.disposable.add(disposable)
    }

    private fun handleSyncError() {
        // Retries wait 5, 10 and then 15 seconds. After the third retry the count resets, and the
        // next timer tick tries again.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++
            L.i("重试同步条码，第 $retryCount 次")
            // The retry is added to the shared composite, so stop or a new startSync cancels it.
            disposable.add(Observable.timer(retryCount * 5L, TimeUnit.SECONDS)
                .subscribe { startSync() })
        } else {
            retryCount = 0
            isSyncing.set(false)
        }
    }

    /**
     * 配置同步参数
     */
    private fun configSyncParams(pageIndex: Int): Map<String, String> {
        // Every page request carries the stored barcode time as utime, the 1-based page number and
        // a page size of 1000.
        return Zennelia.ParamsBuilder().apply {
            put("utime", SwitchStaffHelper.getBarcodeTime())
            put("page", pageIndex)
            put("page_num", 1000)
        }.build()
    }
}
