/*
 * Polls SKU stock on a timer and feeds each page into DataManager. startup schedules startSync
 * every INTERVALS_TIME ms. startSync skips reload mode, and it also skips unless stock viewing is
 * both permitted and enabled locally. Otherwise it runs a product sync, whose callback calls
 * syncSkuStock. syncSkuStock fetches page 1, then the remaining pages in sequence, and records the
 * response utime once the last page arrives. All subscriptions share one CompositeDisposable,
 * which startSync and stop clear; updateIntervalsTime restarts the timer with a new period.
 */
package net.selderix.mcxd.service

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.response.NewProductResponse
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.RxUtils

object UpdateSkuStockManager {
    private val TAG = "UpdateSkuStockManager"
    /**
     * Default of 60,000 ms, replaced by updateIntervalsTime.
     */
    private var INTERVALS_TIME = (60 * 1000).toLong()
    private var timer: Timer? = null
    /**
     * Stops startup from creating a second timer; only stop resets it.
     */
    private var run = false
    private var disposable = CompositeDisposable()

    /**
     * utime comes from SwitchStaffHelper, and each page requests up to 400 rows.
     */
    fun configSyncParams(page: Int): Map<String, String> {
        return Zennelia.ParamsBuilder()
            .put("utime", SwitchStaffHelper.getSkuStockTime())
            .put("page", page)
            .put("page_num", 400)
            .put("data_format", "array")
            .build()
    }

    fun startSync() {
        // Cancels any sync still in flight so timer ticks don't stack overlapping requests.
        disposable.clear()
        if (DataManager.getInstance().inModeReload()) {
            return
        }
        if (ConfigCenterManager.getPermission()
                .isViewStockEnable&&(LocalSettingHelper.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK")||LocalSettingHelper.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_STOCK"))
        ) {
            UpdateBaseDataManager.getInstance().productSync(object : UpdateBaseListener {
                override fun productSync() {
                    syncSkuStock()
                }
            })
        }
    }

    fun syncSkuStock() {
        val disposable = Zennelia.Product().syncSkuStock(configSyncParams(1))
            .concatMap { response ->
                if (response.isSuccess) {
                    DataManager.getInstance().onSyncSkuStock(response.sku_head_array, response.sku_array)
                    if (response.isLast) {
                        DataManager.getInstance().onUpdateSkuStockSuccess(response.utime)
                        Observable.empty<List<Int>>()
                    } else {
                        // Remaining pages start at 2, one page per batch
                        val pageArray = ArrayList<Int>()
                        // Example: totalPage 4 gives pageArray [2, 3, 4].
                        for (i in 0 until response.totalPage - 1) {
                            pageArray.add(i + 2)
                        }
                        // The next concatMap handles these batches one after another, so with
                        // single-page batches only one request runs at a time.
                        Observable.fromIterable(DataUtils.splitAry(pageArray, 1))
                    }
                } else {
                    Observable.empty<List<Int>>()
                }
            }
            .concatMap { pages ->
                val observableList = ArrayList<Observable<NewProductResponse>>()
                for (page in pages) {
                    observableList.add(Zennelia.Product().syncSkuStock(configSyncParams(page)))
                }
                Observable.merge(observableList)
            }
            .map { response ->
                if (!response.isSuccess) {
                    // A failed page ends the stream, and the empty error handler swallows it, so
                    // onUpdateSkuStockSuccess is not reached for that run.
                    throw RuntimeException(response.msg)
                }
                DataManager.getInstance().onSyncSkuStock(response.sku_head_array, response.sku_array)
                if (response.isLast) {
                    DataManager.getInstance().onUpdateSkuStockSuccess(response.utime)
                }
                // The subscriber ignores emitted values, so any object will do.
                Any()
            }
            .compose(RxUtils.applySchedulers())

        val subscription = disposable.doOnError {

        }.subscribe({}, {})

        // Added to the shared set so startSync and stop can cancel it.
        this.disposable.add(subscription)
    }

    fun startup() {
        if (run) {
            return
        }
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                startSync()
            }
        }
        // The first sync runs after one full interval, not immediately.
        timer?.schedule(task, INTERVALS_TIME, INTERVALS_TIME)
        run = true
    }

    fun stop() {
        disposable.clear()
        run = false
        // A cancelled Timer cannot be rescheduled, which is why startup always builds a new one.
        timer?.cancel()
    }

    fun updateIntervalsTime() {
        val config = DataManager.getInstance().config
        // Without appConfig the current timer keeps running unchanged.
        val appConfig = config.appConfig ?: return
        val seconds = appConfig.syncStockPollSeconds
        stop()
        // Example: 30 seconds becomes 30,000 ms.
        INTERVALS_TIME = (seconds * 1000).toLong()
        startup()
    }
}
