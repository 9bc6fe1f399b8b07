/*
 * Shows a dialog that helps the user find a physical RFID tag matching an order item's SKU. A
 * search is started or stopped by the search button, key code 523 or a scan event. Inventory then
 * runs through GMRfidManager, and its callback compares each read EPC against the SKU's rfid_sn.
 * On a match the search stops and a background thread polls findEpc for that EPC, posting signal
 * strength through a Handler that drives the circular progress bar. The isSearching and isLocating
 * flags decide whether switchMode starts or stops, and stop() tears everything down. EPCs marked
 * found go into epcSet and are skipped by later searches until cleared.
 */
package net.selderix.mcxd.ui.dialogfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView

import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.L
import com.ubx.usdk.RFIDSDKManager
import com.ubx.usdk.rfid.aidl.IRfidCallback
import com.ubx.usdk.util.SoundTool

import java.util.HashSet

import net.selderix.mcxd.R
import net.selderix.mcxd.api.GMRfidManager
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.base.BaseDialogFragment
import net.selderix.mcxd.ui.widget.progressbar.CircularProgressBar
import net.selderix.mcxd.util.Util

class FindRFIDDialogFragment : BaseDialogFragment() {

    /**
     * True while inventory runs and the callback looks for a match; it is cleared on the first
     * match so later reads in the same inventory are ignored.
     */
    @Volatile
    private var isSearching = false

    /**
     * Set once a tag is being located; switchMode treats either flag as "running" and calls
     * stop().
     */
    @Volatile
    private var isLocating = false

    /**
     * EPC currently being located; the found button adds it to epcSet.
     */
    @Volatile
    private var currentEpc = ""

    /**
     * The locating thread checks that this still refers to itself, so nulling it in stopThread
     * ends the loop.
     */
    @Volatile
    private var mThread: Thread? = null

    @BindView(R.id.image)
    lateinit var frescoImageView: FrescoImageView

    @BindView(R.id.tv_product_name)
    lateinit var itemRefTextView: TextView

    @BindView(R.id.tv_close)
    lateinit var closeTextView: TextView

    @BindView(R.id.btn_clear)
    lateinit var clearButton: Button

    @BindView(R.id.btn_found)
    lateinit var foundButton: Button

    @BindView(R.id.btn_search)
    lateinit var searchButton: Button

    @BindView(R.id.tv_status)
    lateinit var statusTextView: TextView

    @BindView(R.id.seek_bar)
    lateinit var seekBar: SeekBar

    @BindView(R.id.tv_color_size)
    lateinit var colorSizeTextView: TextView

    @BindView(R.id.tv_scan_power)
    lateinit var scanPowerTextView: TextView

    @BindView(R.id.circular_progress_bar)
    lateinit var circularProgressBar: CircularProgressBar

    @BindView(R.id.tv_hint)
    lateinit var hintTextView: TextView

    var sku: Sku? = null

    var orderItem: OrderItem? = null
    var currentProduct: Product? = null
    var handler: Handler? = null

    /**
     * Written by the locating thread; it decays by 2 for every poll that does not see the tag.
     */
    var rssi = 1 //最小值
    @Volatile
    private var mWorking = true

    /**
     * EPCs the user marked as found; the callback skips them so the next search moves on to
     * another tag with the same serial.
     */
    private var epcSet = HashSet<String>()

    /**
     * Must run after the views are bound. It blocks back-button cancel and creates the Handler
     * that the locating thread needs to report signal strength.
     */
    fun initCallBack() {
        isCancelable = false
        if (dialog != null) {
            val dialogProxy: DialogInterface.OnKeyListener? =
                DialogInterface.OnKeyListener { _, keyCode, event ->
                    L.e(
                        "按键监听" + keyCode + " 线程:" + Thread.currentThread().name
                    )
                    if (event != null) {
                        // Only the first ACTION_DOWN of key 523 toggles, because repeatCount 0
                        // keeps a held key from flipping the mode on every repeat.
                        if (event.keyCode == 523 && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                            switchMode()
                            return@OnKeyListener true
                        }
                    }
                    return@OnKeyListener false
                }
            dialog?.setOnKeyListener(dialogProxy)
        }

        // Created from onViewCreated on the main thread, so handleMessage runs there and may touch
        // views.
        handler = object : Handler() {

            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                try {
                    if (msg.what == 0) {
                        // The value arrives as a string and is clamped to at least 1, so a decayed
                        // value of 0 still shows a sliver of progress.
                        var rssiInt = ("" + msg.obj).toInt()
                        if (rssiInt < 1) rssiInt = 1
                        circularProgressBar.progress = rssiInt
                        // A weak signal below 10 shows the hint; 10 or more hides it.
                        if (rssiInt < 10) {
                            hintTextView.visibility = View.VISIBLE
                        } else {
                            hintTextView.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }

    private fun findTag() {
        statusTextView.text = getString(R.string.rfid_tag_search_now)


        // Replaces the shared callback on GMRfidManager each time a search starts.
        GMRfidManager.callback = object : IRfidCallback {
            override fun onInventoryTagEnd() {

            }

            override fun onInventoryTag(epc: String, tid: String, strRSSI: String) {
                L.i("onInventoryTag EPC: " + epc + " \nTID: " + tid + " \nstrRSSI: " + strRSSI)
                if (isSearching) {
                    val sku: Sku? = sku
                    if (sku != null) {
                        // Only this extracted part of the EPC is compared with the SKU's rfid_sn,
                        // not the whole EPC.
                        val querySn: String? = GMRfidManager.getQuerySn(epc)
                        L.i(
                            "SKU \nrfid_sn: ${sku.rfid_sn}" +
                                    "\n截取后: $querySn" +
                                    "\n截取前: $epc" +
                                    "\n epcSet: $epcSet"
                        )


                        // Example: if two tags share the SKU serial and the first EPC is in
                        // epcSet, only the second can match. isSearching is cleared before
                        // locating so repeat reads do nothing.
                        if (sku.rfid_sn == querySn && !epcSet.contains(epc)) {
                            isSearching = false
                            readTag(epc) //找标签
                            GMRfidManager.stopInventory()
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        // Keys come from getInstance; any missing key leaves the field null.
        arguments?.run {
            val product = getParcelable<Product?>(PRODUCT)
            if (product != null) currentProduct = product
            val item = getSerializable(ORDER_ITEM)
            if (item != null) orderItem = item as OrderItem
        }
    }

    private fun initView() {
        if (currentProduct != null) {
            itemRefTextView.text = currentProduct?.item_ref
        }
        if (orderItem != null) {
            // If the session has no SKU for this id, sku stays null and the callback can never
            // match.
            sku = SessionHelper.getSku(orderItem!!.skuId)
            sku?.let { sku ->
                frescoImageView.loadView(Util.getFixedImageUri(sku.pic_url, true), R.mipmap.zennelia_default_150)
                colorSizeTextView.text = sku.color_name
            }
        }

        // status
        circularProgressBar.progress = 1
        hintTextView.visibility = View.VISIBLE
        // findRate is shared through GMRfidManager and written back as the slider moves.
        seekBar.progress = GMRfidManager.findRate
        scanPowerTextView.text = GMRfidManager.findRate.toString() + "%"

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                scanPowerTextView.text = "$progress%"
                GMRfidManager.findRate = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        closeTextView.setOnClickListener { dismiss() }
        searchButton.setOnClickListener {
            switchMode()
        }
        foundButton.setOnClickListener {
            epcSet.add(currentEpc)
            stop()
        }
        // Clearing forgets all found EPCs, so the next search can match them again.
        clearButton.setOnClickListener {
            epcSet.clear()
            stop()
        }
    }

    /**
     * Records the EPC, updates the status and starts the polling thread only if none is running.
     */
    private fun readTag(epc:String) {
        isLocating = true
        currentEpc = epc
        val status = getString(R.string.rfid_tag_position_now) //定位当前标签
        setStatus(status)
        if (mThread == null) {
            mWorking = true
            mThread = Thread {
                // The loop ends when mWorking is false or mThread no longer points at this thread.
                while (mWorking && mThread === Thread.currentThread()) {
                    try {
                        // A null result means the tag was not seen on this poll; otherwise its
                        // rssi becomes the shown strength.
                        val c = RFIDSDKManager.getInstance().rfidManager.findEpc(epc)
                        if (c != null) {
                            //最终显示信号强度
                            rssi = c.rssi
                            L.i("信号:$rssi")
                            //返回结果则滴滴响
                            SoundTool.getInstance(mContext).playBeep(1)
                            var msg: Message?
                            if (handler != null) { //标签显示
                                msg = handler!!.obtainMessage()
                                if (msg != null) {
                                    msg.what = 0
                                    msg.obj = "" + rssi
                                    if (handler != null) {
                                        handler!!.sendMessage(msg)
                                    }
                                }
                            }
                        } else {
                            //待继续找标签
                            if (rssi > 0) {
                                //越来越小，但到0再不变,except显示
                                rssi -= 2 //变弱2%
                            }
                            if (rssi < 0) {
                                rssi = 0
                            }
                            var msg: Message?
                            if (handler != null) { //标签显示
                                msg = handler!!.obtainMessage()
                                if (msg != null) {
                                    msg.what = 0
                                    msg.obj = "" + rssi
                                    if (handler != null) {
                                        handler!!.sendMessage(msg)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        L.e("找标签错误:" + e.message)
                    }
                }
            }
            mThread?.start()
        }


    }

    /**
     * Posts the text to the UI thread, so it can be called from a thread other than the main one.
     */
    private fun setStatus(status: String) {
        val activity: Activity? = activity
        activity?.runOnUiThread {  statusTextView.text = status }
    }

    private fun start() {
        GMRfidManager.enableAndStartInventory()
        findTag()
        isSearching = true
        val status = getString(R.string.rfid_stop)
        searchButton.text = status
    }

    /**
     * Resets flags, button text, progress and the reader in one place. Inventory is stopped only
     * while a search is still running, because a match already stopped it.
     */
    private fun stop() {
        if (isSearching)
            GMRfidManager.stopInventory()

        isSearching = false
        isLocating = false
        val status: String
        // The button text adds the "search next" string once any tag has been marked found.
        if (epcSet.isEmpty()) {
            status = getString(R.string.rfid_start)
            searchButton.text = status
        } else {
            status = getString(R.string.rfid_start) + getString(R.string.rfid_search_next)
            searchButton.text = status
        }
        statusTextView.text = ""

        // Stops the thread before disabling the reader, so the loop does not keep polling through
        // the reader after it is turned off.
        stopThread() //停止定位
        circularProgressBar.progress = 1
        GMRfidManager.disable()

    }

    /**
     * Only signals the thread through mWorking and mThread; it does not wait for the thread's
     * current findEpc call to return.
     */
    private fun stopThread() {
        if (mThread != null) {
            mWorking = false
            mThread = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_find_rfid
    }

    /**
     * Makes the dialog 90% of the screen width, e.g. 1080 px gives 972 px.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog
                ?.window
                ?.setLayout(
                    (dm.widthPixels * 0.9).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )

        }
    }

    /**
     * Hiding the dialog always runs stop(), so the reader and thread are shut down.
     */
    override fun onStop() {
        super.onStop()
        stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: arguments feed initView, and the views must be set up before the
        // callbacks use them.
        initData()
        initView()
        initCallBack()
    }

    override fun onReceiveEvent(eventCode: Int, event: BaseEvent<*>?) {
        super.onReceiveEvent(eventCode, event)
        // The isResumed check keeps a dialog that is not in front from reacting to scan events.
        if (eventCode == Event.EVENT_RFID_SCAN_CLICK && isResumed) {
            switchMode()
        }
    }

    /**
     * Called from the button, key 523 and scan events: it stops if searching or locating,
     * otherwise it starts.
     */
    fun switchMode() {
        if (isSearching || isLocating) {
            stop()
        } else {
            start()
        }
    }

    companion object {
        const val PRODUCT = "product"
        const val ORDER_ITEM = "order_item"

        /**
         * Puts the product and order item into the arguments that initData reads back after the
         * view is created.
         */
        fun getInstance(product: Product, orderItem: OrderItem) =
            FindRFIDDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PRODUCT, product)
                    putSerializable(ORDER_ITEM, orderItem)
                }
            }
    }
}
