/*
 * Shows a list header with a barcode scan field, a search field and a switch, and reports user
 * actions through a HeadScanListener. A scan entered through the editor action goes to onResult,
 * which looks the code up asynchronously with SessionHelper.getProductBySN; loadProductLocal then
 * reports the product id and its SKU ids, or plays the failure sound and reports scanFail. A
 * SoundPool holds four sounds that callers play after adding an item. The view also implements the
 * BaseListHeadView height methods that ListViewHiddenHead uses to pull it open and collapse it.
 */
package net.selderix.mcxd.ui.widget.hiddenListView

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.solriro.zennelia.common.tuple.Tuple3
import com.solriro.zennelia.common.utils.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.dao.Barcode
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.T
import net.selderix.mcxd.util.Util

class HeadScanEditView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) :
    BaseListHeadView(context, attr, style) {
    /**
     * Plays up to two streams at once; the pool lives as long as the screen and is released in
     * onDetachedFromWindow only when the activity is finishing.
     */
    private val soundPool  = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
    lateinit var view: View
    lateinit var scanView: EditText
    lateinit var searchEditView: EditText
    lateinit var onlyShowRemainSwitch: SwitchCompat
    /**
     * Null until setListener is called, and every callback is skipped until then, though the
     * switch still saves its setting.
     */
    private var listener: HeadScanListener? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    val subscriptions: CompositeDisposable
          get() = compositeDisposable
    private var hadFocus = false
    init {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        view= View.inflate(context, R.layout.head_scan_edit,null)
        addView(view, layoutParams)
        scanView=view.findViewById(R.id.scan_view)
        searchEditView=view.findViewById(R.id.edit_search)
        scanView.visibility = if (DataManager.getInstance().isBarcodeEnable) VISIBLE else GONE
        view.findViewById<ImageView>(R.id.img_scan).setOnClickListener { listener?.onFullScreenScanClick() }
        view.findViewById<ImageView>(R.id.img_rfid).apply {
            visibility = if (EnableCenter.isRFIDEnable()) VISIBLE else GONE
            setOnClickListener { listener?.onRfidClick() }
        }
        onlyShowRemainSwitch = view.findViewById(R.id.switch_only_show_remaining_pending)
        // The saved state is applied before the change listener is attached, so restoring it
        // neither rewrites the setting nor notifies the listener.
        onlyShowRemainSwitch.isChecked = DataCenterManager.userSettingObject
            .isOpen("only_show_remaining_pending")
        onlyShowRemainSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            DataCenterManager.userSettingObject
                .setOpen("only_show_remaining_pending", isChecked)
            listener?.onlyShowRemainPendingChange(isChecked)
        }
        //声音初始化
        initSound()
        // Attaches the scan field's listeners and input type; it can be called again later to
        // reapply them with the current keyboard mode setting.
        updateRealScanEdit()
        initSearchEditView()
    }



    private fun initRealScanEdit() {
        //物理键盘回车  键盘事件监听
        scanView.setOnEditorActionListener { _, actionId, event ->
            val input = scanView.text.toString().trim { it <= ' ' }
            onResult(input)
            true
        }
        //点击事件
        scanView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                view.requestFocus()
                Util.showKeyBoard(view as EditText, InputMethodManager.SHOW_FORCED)
                return@setOnTouchListener true
            }
            false
        }
    }

    private fun initSearchEditView() {
        //点击事件
        searchEditView.setOnClickListener {
            Util.showKeyBoard(searchEditView, 0)
        }
        searchEditView.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, sends the full current text, so the
                // listener filters on each keystroke.
                listener?.onSearchResult(s.toString())
            }

        })
        //点击事件
        searchEditView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {

                view.requestFocus()
                Util.showKeyBoard(view as EditText, InputMethodManager.SHOW_FORCED)
                return@setOnTouchListener true
            }
            false
        }
    }

    private fun initSound(){
        // The sound methods below play fixed sample ids 1 to 4 rather than the ids returned here,
        // so which sound each one plays depends on this load order.
        soundPool.load(context, R.raw.scan_success,1000)
        soundPool.load(context, R.raw.scan_failed,1000)
        soundPool.load(context, R.raw.empty,1000)
        soundPool.load(context, R.raw.success_reversal,1000)
    }



    /**
     * Fails when no product or SKU matched or the first barcode is an item reference, and also
     * when the first product is disabled; otherwise passes the first product's id with the ids of
     * all matched SKUs.
     */
    private fun loadProductLocal(tuple: Tuple3<List<Product>, List<Sku>, List<Barcode>>) {
        val products = tuple._1
        val skus = tuple._2
        val barcodes = tuple._3
        val barcode = barcodes[0]
        if (products!!.isEmpty() || skus!!.isEmpty() || barcode.isItemRefType) {
            ToastUtils.showShort(context, context.getString(R.string.public_invalid_good))
            soundFailed()
            if (listener != null) {
                listener!!.scanFail()
            }
        } else {
            val product = products[0]!!
            if (product.isDisable) {
                ToastUtils.showShort(
                    context,
                    context.getString(R.string.product_wasDisabled)
                )
                soundFailed()
                if (listener != null) {
                    listener!!.scanFail()
                }
                return
            }
            // With matched SKUs 7 and 9, scan receives the product id and [7, 9] in lookup order.
            val skuIds: MutableList<Long> = ArrayList()
            for (sku in skus) {
                skuIds.add(sku!!.id)
            }
            //设置选择的货品属性
            if (listener != null) {
                listener!!.scan(product.id, skuIds)
            }
        }
    }

    private fun updateScanEditText(search: String) {
        // Runs right after the lookup starts, not when it ends: the field is emptied for the next
        // scan and the last code stays visible as the hint.
        scanView.setText("")
        scanView.setHint(search)
        scanView.setFocusable(true)
        scanView.requestFocus()
    }

    fun addSuccess(isShip: Boolean) {
        if (isShip) {
            soundShipSuccess()
        } else {
            soundReceiveSuccess()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The list also detaches its header while it is scrolled off and the screen still plays
        // its sounds, so they are released only when the screen closes.
        if ((context as? Activity)?.isFinishing == true) soundPool.release()
        // Disposes pending lookups so their results no longer reach this view; clear keeps the
        // composite usable if the header is attached again.
        compositeDisposable.clear()
    }

    fun onResult(search: String) {
        // Blank input returns early, so nothing is looked up and the field keeps its text.
        if (TextUtils.isEmpty(search)) {
            return
        }
        compositeDisposable.add(
            SessionHelper.getProductBySN(
                search,
                false
            ).compose(RxUtils.applySchedulers())
            .subscribe({ tuple3 -> loadProductLocal(tuple3) }) { _ ->
                if (listener != null) {
                    // A lookup error is handled like an invalid product: the listener gets
                    // scanFail and the failure sound plays.
                    listener!!.scanFail()
                }
                T.showShort(context.getString(R.string.public_invalid_good))
                soundFailed()
            }
        )
        updateScanEditText(search)
    }

    fun setListener(listener: HeadScanListener) {
        this.listener = listener
    }
    //开单失败声音
    fun soundFailed(){
        soundPool.play(2, 1F, 1F, 10000, 0, 1F)
    }
    //溢出声音
    fun soundOverDeliver(){
        soundPool.play(3, 1F, 1F, 10000, 0, 1F)
    }
    //入库成功的声音
    fun soundReceiveSuccess(){
        soundPool.play(4, 1F, 1F, 10000, 0, 1F)
    }

    //开单成功声音
    fun soundShipSuccess() {
        soundPool.play(1, 1F,1F, 10000, 0, 1F)
    }

    override fun showLayout(show: Boolean) {
    }

    override fun updateLayoutHeight(h: Float, maxHeight: Int) {
        //已显示的高度
        val visibleHeight = if (h < 0) 0f else h
        val lp = view.layoutParams as LinearLayout.LayoutParams
        // 如果当前显示的高度大于真实高度，则使用最大高度
        val newHeight =
            if (visibleHeight < maxHeight) visibleHeight.toInt() else maxHeight
        lp.height = newHeight
        view.layoutParams = lp
    }

    override fun visibleHeight(): Int {
        return view.height
    }
    fun updateRealScanEdit() {
        initRealScanEdit()

        // Mode 0 asks for a numeric keyboard while keeping the raw input type, and any other mode
        // uses text with capital letters; neither is applied when Util.isSamSungInputMethod
        // returns true.
        val scanMode: Int = LocalSettingHelper.getBarKeyBoardMode()
        if (!Util.isSamSungInputMethod()) {
            if (scanMode == 0) {
                scanView.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            } else {
                scanView.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
            }
        }
    }
}
