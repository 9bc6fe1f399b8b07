/*
 * Drives an RFID reader through the vendor SDK as a process-wide singleton and throttles the tags
 * it reports. enable powers and initialises the reader and stores its RfidManager. startInventory
 * registers the stored callback and starts reading, so setRfidCallbackWithInterrupt must run
 * first. Each reported EPC goes through handleRfidTagFind, which skips tags already seen, queues
 * new ones and hands at most PROCESS_MAX at a time to the listener. Output power comes from
 * percentages kept in user settings, and testStart feeds synthetic tags through the same path.
 */
package net.selderix.mcxd.api

import android.os.SystemClock
import com.solriro.zennelia.common.utils.L
import com.ubx.usdk.RFIDSDKManager
import com.ubx.usdk.rfid.RfidManager
import com.ubx.usdk.rfid.aidl.IRfidCallback
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Random
import java.util.concurrent.TimeUnit
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.util.functions.UniqueConcurrentQueue

object GMRfidManager {
    const val MAX_READ_LENGTH = 15 //需要去掉校验码
    const val PROCESS_MAX = 2
    private const val POWER_MAX = 33
    var disposable: Disposable? = null
    private var timerDisposable: Disposable? = null
    var rfidManager: RfidManager? = null
    var callback: IRfidCallback? = null
    /**
     * Tags handed to the listener; its size caps new dispatches, and only reset empties it.
     */
    val processingTags: MutableSet<String> = LinkedHashSet()
    val processedTags: MutableSet<String> = LinkedHashSet()

    private val foundTagsQueue: UniqueConcurrentQueue<String> = UniqueConcurrentQueue<String>()


    /**
     * Keeps at most the first MAX_READ_LENGTH characters, so a 24-character EPC yields its first
     * 15; shorter input comes back unchanged.
     */
    fun getQuerySn(rfidSn: String): String {
        var rfidSn = rfidSn
        if (rfidSn.length > MAX_READ_LENGTH) {
            rfidSn = rfidSn.substring(0, MAX_READ_LENGTH) //去除校验码
        }
        return rfidSn
    }

    fun initRFID() {
        RFIDSDKManager.getInstance().power(true)
        // Connecting runs on a new thread 1.5 s after power-on, and rfidManager is only set if
        // connect succeeds, so it can still be null right after this returns.
        Thread {
            SystemClock.sleep(1500)
            val connected: Boolean = RFIDSDKManager.getInstance().connect()
            L.i("RFIDSDKManager 初始化是否成功 $connected")
            if (connected) {
                rfidManager = RFIDSDKManager.getInstance().rfidManager
            }
        }.start()
    }

    private fun handleRfidTagFind(epc: String, gmRfidListener: GMRFIDListener) {
        val p = processedTags.size
        val ing = processingTags.size
        val qs = foundTagsQueue.size()
        L.i("\n 已经处理的个数:$p\n 正在处理的个数:$ing\n队列中的个数$qs")
        if (processedTags.contains(epc)) {
            L.i("过滤:$epc 已处理过了")
            return
        }
        if (processingTags.contains(epc)) {
            L.i("过滤:$epc 正在处理")
            return
        }
        // The tag is queued before the capacity check, so when the limit is reached it waits for a
        // later call instead of being dropped.
        foundTagsQueue.add(epc) //去重,已处理的直接给扔进去得了
        //处理正在处理的
        if (processingTags.size >= PROCESS_MAX) {
            //达到最大处理数量
            L.i("过滤:$epc 达到同时最大处理数")
            return
        }
        if (foundTagsQueue.isEmpty()) {
            return
        }
        // The dispatched tag is whatever poll returns, which need not be epc when earlier tags
        // were still queued.
        val poll: String = foundTagsQueue.poll() ?: return
        processingTags.add(poll)
        gmRfidListener.onRfidFound(poll)
    }

    /**
     * Clears all three collections, so tags seen before can be dispatched again.
     */
    fun reset() {
        processingTags.clear()
        processedTags.clear()
        foundTagsQueue.clear()
    }

    fun setRfidCallbackWithInterrupt(gmRfidListener: GMRFIDListener) {
            // Only stores the callback; it takes effect when startInventory registers it.
            callback = object : IRfidCallback {
                override fun onInventoryTag(epc: String, tid: String, strRSSI: String) {
                    L.i("onInventoryTag EPC: $epc TID: $tid strRSSI: $strRSSI" + Thread.currentThread().name)
                    handleRfidTagFind(epc, gmRfidListener)
                }

                override fun onInventoryTagEnd() {
                    L.i("onInventoryTagEnd")
                }
            }

    }

    fun startInventory() {
        // Goes through enable, so the reader is powered and initialised again before reading
        // starts.
        enable {
            L.i("RFIDSDKManager 开启扫描")
            // The callback is registered before reading starts; with no callback set
            // nothing is delivered.
            callback?.let { it1 -> it.registerCallback(it1) }
            it.startRead()
        }

    }

    fun enableAndStartInventory() {
        RFIDSDKManager.getInstance().init { b ->
            L.i("RFIDSDKManager 启用是否成功 $b")
            if (b) {
                rfidManager = RFIDSDKManager.getInstance().rfidManager
                // startInventory itself calls enable, so init runs a second time before reading
                // begins.
                startInventory()
            }
        }

    }

    fun stopInventory() {
        L.i("RFIDSDKManager 停止扫描")
        // Does nothing when the reader was never enabled, since rfidManager is then null.
        rfidManager?.stopInventory()
    }

    /** Powers and initialises the reader; once it is enabled, onEnabled runs with it. */
    fun enable(onEnabled: (RfidManager) -> Unit = {}) {
        RFIDSDKManager.getInstance().power(true)
        RFIDSDKManager.getInstance().enableScanHead(false) // 不使用品牌自带的扫描头
        // init reports its result asynchronously; onEnabled runs only on success, and a failure
        // only shows in the log.
        RFIDSDKManager.getInstance().init { b ->
            L.i("RFIDSDKManager 启用是否成功 $b")
            if (b) {
                rfidManager = RFIDSDKManager.getInstance().rfidManager
                rfidManager?.let(onEnabled)
            }
        }
    }

    /**
     * A percentage stored as a string in user settings, 100 when unset; the setter also applies it
     * as output power scaled to POWER_MAX with integer division, so 50 gives 50*33/100 = 16.
     */
    var findRate: Int
        get() {
            val findRate =
                DataCenterManager.getUserSettingObject().get("rfid_find_rate")
            return if (findRate.isEmpty()) 100 else findRate.toInt()
        }
        set(findRate) {
            DataCenterManager.getUserSettingObject().set(
                "rfid_find_rate",
                findRate.toString()
            )
            rfidManager?.setOutputPower(findRate * POWER_MAX / 100)
        }

    /**
     * Same storage and scaling as findRate with a default of 5; setting 5 gives 5*33/100 = 1.
     */
    var addToShopCartRate: Int
        get() {
            val rate =
                DataCenterManager.getUserSettingObject().get("rfid_add_to_shop_cart_rate")
            return if (rate.isEmpty()) 5 else rate.toInt()
        }
        set(rate) {
            DataCenterManager.getUserSettingObject().set(
                "rfid_add_to_shop_cart_rate",
                rate.toString()
            )
            rfidManager?.setOutputPower(rate * POWER_MAX / 100)
        }

    fun disable() {
        L.i("RFIDSDKManager 停用")
        if (rfidManager != null) {
            RFIDSDKManager.getInstance().disConnect()
        }
    }

    fun testStart(gmRfidListener: GMRFIDListener) {
        val allRfidList = SessionHelper.getAllRfidList()
        val tempList = ArrayList<String>()
        tempList.addAll(allRfidList)
        // Adds three copies of each known tag with a random number appended, so n tags grow to 4n,
        // mixing known and unknown EPCs.
        for (i in 1..3) {
            for (s in allRfidList) {
                tempList.add(s + Random().nextLong())
            }
        }
        L.i("tempList大小 " + tempList.size)
        val timer: PublishSubject<Long> = PublishSubject.create()
        val randomNumberObservable = timer.observeOn(Schedulers.computation()).map { _: Long? ->
            val s = tempList[Random().nextInt(tempList.size)]
            return@map s
        }
        // 定时向 timer 发射，驱动随机取标签
        timerDisposable?.dispose()
        // Ticks every 10 ms; each tick picks a random tag on the computation scheduler and pushes
        // it through handleRfidTagFind.
        timerDisposable = Observable.interval(0, 10, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .subscribe { timer.onNext(it) }
        disposable = randomNumberObservable.subscribe({ x: String -> handleRfidTagFind(x, gmRfidListener) },
            { e: Throwable -> e.printStackTrace() }
        ) { println("Completed") }
    }

    fun testStop() {
        if (disposable != null) disposable!!.dispose()
        timerDisposable?.dispose()
    }
}
