/*
 * Runs an RFID inventory inside a full-height bottom sheet and checks the tags found against a
 * partial-shipment task list. While a scan runs, each reported EPC is looked up asynchronously to
 * a product and SKU, and skuFoundResultMap counts the hits per SKU. Stopping the scan turns those
 * counts into RfidPartShippingItem rows. Each row is compared with the quantity still to ship from
 * skuInfoList and sorted into four groups, which are shown as one list. OK passes rows to the
 * OnGroupChangeListener only when no row is overshipped or outside the task. onDestroy detaches
 * the listener, the reader callback and pending lookups.
 */
package net.selderix.mcxd.ui.module.product.shipment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.ubx.usdk.util.SoundTool
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import net.selderix.mcxd.R
import net.selderix.mcxd.api.GMRFIDListener
import net.selderix.mcxd.api.GMRfidManager
import net.selderix.mcxd.bean.SkuInfo
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.util.RxUtils

class RfidPartShippingBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * GMRfidManager is referenced as an object, so its tag collections, reader callback and scan
     * rate live outside this fragment and are shared with any other user of it.
     */
    private val gmRfidManager = GMRfidManager

    lateinit var toolbarCompat: ToolbarCompat

    lateinit var searchButton: Button

    lateinit var recyclerView: RecyclerView

    lateinit var operatorLayout: LinearLayout

    lateinit var clearButton: Button

    lateinit var okButton: Button

    lateinit var rfidSeekBar: SeekBar

    lateinit var rfidScanPowerTextView: TextView

    lateinit var rfidPartShippingAdapter: RfidPartShippingAdapter

    /**
     * This same list instance is handed to the adapter in onViewCreated and is only cleared and
     * refilled in place, never reassigned, so the adapter sees new contents after
     * notifyDataSetChanged.
     */
    private var rfidPartShippingList: MutableList<RfidPartShippingItem> = arrayListOf()

    /**
     * True while an inventory is running; only switchMode changes it.
     */
    private var isSearchRfid: Boolean = false

    private var mListener: OnGroupChangeListener? = null

    var skuInfoList = arrayListOf<SkuInfo>()

    /**
     * 这里用来对rfid分组
     *  lessThanGroup 少于要发货数量
     */
    val lessThanGroup = mutableListOf<RfidPartShippingItem>()

    /**
     * moreThanGroup 多于要发货数量
     */
    val moreThanGroup = mutableListOf<RfidPartShippingItem>()

    /**
     * notInTaskGroup 不位于任务列表
     */
    val notInTaskGroup = mutableListOf<RfidPartShippingItem>()

    /**
     * sufficientGroup 数量充足
     */
    val sufficientGroup = mutableListOf<RfidPartShippingItem>()

    private var rfidDialog: AlertDialog? = null

    /**
     * Keys are SKU ids as strings, values are how many matched tags of that SKU were read in the
     * current scan; three tags of SKU 42 give "42" -> 3.
     */
    private var skuFoundResultMap = hashMapOf<String, BigDecimal>()

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Only rows still short of their target and rows exactly on target are passed on. The other
     * two groups are never sent, and check only reaches here when they are empty anyway.
     */
    private fun apply() {
        val rfidPartShippingList = mutableListOf<RfidPartShippingItem>()
        rfidPartShippingList.addAll(lessThanGroup)
        rfidPartShippingList.addAll(sufficientGroup)
        mListener?.onGroupApply(rfidPartShippingList)
    }

    private fun check() {
        // Overshipped or unlisted SKUs block the result: the user only gets an information dialog
        // and nothing is applied.
        if (moreThanGroup.isEmpty() && notInTaskGroup.isEmpty()) {
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.public_tip)
                    .setMessage(R.string.replace_current_list_with_rfid_scan_result)
                    .setPositiveButton(R.string.public_OK) { d, _ ->
                        apply()
                        // Closes the confirmation first, then the bottom sheet itself.
                        d.dismiss()
                        dismiss()
                    }.setNegativeButton(R.string.public_cancel, null).show()
        } else {
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.public_tip)
                    .setMessage(R.string.scan_result_contains)
                    .setPositiveButton(R.string.public_Iknow, null).show()
        }
    }

    /**
     * The four group lists are left as they are because refresh rebuilds them. The manager's tag
     * state is reset separately in switchMode.
     */
    private fun clearResult() {
        skuFoundResultMap.clear()
        rfidPartShippingList.clear()
    }


    @SuppressLint("SetTextI18n")
    private fun initViews(view: View) {
        toolbarCompat = view.findViewById(R.id.toolbar)
        toolbarCompat.title = "RFID"
        toolbarCompat.setOnRightClickListener { this@RfidPartShippingBottomSheetFragment.dismiss() }

        searchButton = view.findViewById(R.id.btn_search)
        searchButton.setOnClickListener {
            switchMode()
        }

        recyclerView = view.findViewById(R.id.recyclerview)
        operatorLayout = view.findViewById(R.id.layout_operator)
        clearButton = view.findViewById(R.id.btn_clear)
        clearButton.setOnClickListener {
            // The operator bar is hidden because the list it acts on becomes empty.
            operatorLayout.visibility = View.GONE
            clearResult()
            rfidPartShippingAdapter.notifyDataSetChanged()
        }

        okButton = view.findViewById(R.id.btn_ok)
        okButton.setOnClickListener {
            check()
        }

        rfidSeekBar = view.findViewById(R.id.seek_bar)
        // The rate is stored in the manager rather than in this fragment: the bar starts from the
        // manager's value and every change is written back to it.
        rfidSeekBar.progress = gmRfidManager.addToShopCartRate

        rfidScanPowerTextView = view.findViewById(R.id.tv_scan_power)
        rfidScanPowerTextView.text = gmRfidManager.addToShopCartRate.toString() + "%"

        rfidSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                rfidScanPowerTextView.text = "$progress%"
                gmRfidManager.addToShopCartRate = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // Registers this fragment as the reader's only receiver of found tags; onDestroy replaces
        // it with a callback that does nothing.
        gmRfidManager.setRfidCallbackWithInterrupt(object : GMRFIDListener {
            override fun onRfidFound(epc: String) {
                handleRfid(epc)
            }
        })
    }

    /**
     * Turns an EPC into a query serial number and resolves it through SessionHelper on the
     * schedulers from RxUtils. Only a tag that resolves to both a product and a SKU is counted,
     * beeps and goes into processedTags. The EPC leaves processingTags on every outcome, including
     * errors. The dialog shows processedTags.size, not the number of SKUs.
     */
    private fun handleRfid(epc: String) {
        val rfidSn = gmRfidManager.getQuerySn(epc)

        val disposable = SessionHelper.getProductByRFIDSn(rfidSn)
                .compose(RxUtils.applySchedulers())
                .subscribe({ tuple ->
                    val product = tuple._1
                    val sku = tuple._2
                    if (product != null && sku != null) {
                        //添加rfid数据
                        addProductByRRID(sku)
                        //rfid发出声音
                        SoundTool.getInstance(context).playBeep(1)
                        //找到就从正在处理的set移到已经处理的set
                        gmRfidManager.processedTags.add(epc)

                        showRfidDialog(gmRfidManager.processedTags.size)
                    }
                    gmRfidManager.processingTags.remove(epc)
                }, {
                    gmRfidManager.processingTags.remove(epc)
                    L.e("通过rfid_sn查找商品出错：epc:$epc 错误原因: ${it.message}")
                })

        // Kept so onDestroy can cancel lookups that are still pending.
        getSubscriptions().add(disposable)
    }

    /**
     * Appends to rfidPartShippingList without clearing it first. switchMode clears it when a scan
     * starts, so each stop fills an empty list.
     */
    private fun refresh() {
        val skuPartShippedItemList = arrayListOf<RfidPartShippingItem>()
        for ((key, value) in skuFoundResultMap) {
            val sku = SessionHelper.getSku(key.toLong())
            // SKU ids that no longer resolve locally are dropped from the result.
            if (sku != null) {
                val item = RfidPartShippingItem(sku, value)
                // The target is quantity minus shippedQuantity of the matching task entry, for
                // example 10 - 4 = 6. If several entries match, the last one wins; with none it
                // stays null.
                for (info in skuInfoList) {
                    if (info.skuId == sku.id) {
                        item.shouldShipQuantity =
                                BigDecimalUtils.safeSubtract(info.quantity, info.shippedQuantity)
                    }
                }
                val p = SessionHelper.getProductBySku(sku.id!!)
                // May be null when no product is found; this value is the sort key for two of the
                // groups.
                item.productRefCode = p?.item_ref_search_code
                skuPartShippedItemList.add(item)
            }
        }

        lessThanGroup.clear()
        moreThanGroup.clear()
        notInTaskGroup.clear()
        sufficientGroup.clear()
        //进入列表后自动将需要发货的 sku 排前
        for (item in skuPartShippedItemList) {
            // With a target of 6: 4 scanned goes to lessThan, 8 to moreThan and 6 to sufficient; a
            // null target goes to notInTask. The BigDecimal operators use compareTo, so 6 and 6.00
            // count as equal.
            val shouldShipQuantity = item.shouldShipQuantity
            if (shouldShipQuantity != null && item.shippingQuantity < shouldShipQuantity) {
                lessThanGroup.add(item)
            } else if (shouldShipQuantity != null
                    && item.shippingQuantity > shouldShipQuantity) {
                moreThanGroup.add(item)
            } else if (shouldShipQuantity == null) {
                notInTaskGroup.add(item)
            } else {
                sufficientGroup.add(item)
            }
        }
        if (lessThanGroup.size > 1) {
            // Largest shortfall first: shortfalls of 2 and 5 are ordered 5, then 2.
            lessThanGroup.sortByDescending {
                it.shouldShipQuantity?.subtract(it.shippingQuantity) ?: BigDecimal.ZERO
            }
        }
        if (moreThanGroup.size > 1) {
            // Largest excess first, by the same rule as the shortfall sort.
            moreThanGroup.sortByDescending {
                val shouldShip = it.shouldShipQuantity ?: BigDecimal.ZERO
                it.shippingQuantity - shouldShip
            }
        }
        if (notInTaskGroup.size > 1) {
            // Kotlin's sortBy puts null reference codes before all others.
            notInTaskGroup.sortBy { it.productRefCode }
        }
        if (sufficientGroup.size > 1) {
            sufficientGroup.sortBy { it.productRefCode }
        }
        // Display order is short, over, not in task, then sufficient, so rows that need attention
        // come first.
        rfidPartShippingList.addAll(lessThanGroup)
        rfidPartShippingList.addAll(moreThanGroup)
        rfidPartShippingList.addAll(notInTaskGroup)
        rfidPartShippingList.addAll(sufficientGroup)

        rfidPartShippingAdapter.notifyDataSetChanged()
        // The operator bar appears only when at least one SKU was found.
        operatorLayout.visibility = if (rfidPartShippingList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun removeOnSufficientGroupChangeListener() {
        mListener = null
    }

    /**
     * The dialog is built once, and the builder's show() displays it on that first call. Later
     * calls update the count and show it again only while scanning. With no context, no dialog is
     * built. It cannot be cancelled, so its Stop button, which runs switchMode, is the way out; an
     * AlertDialog button press also dismisses it.
     */
    private fun showRfidDialog(size: Int) {
        if (rfidDialog == null) {
            rfidDialog = context?.run {
                AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(resources.getString(R.string.rfid_found_this_time))
                        .setMessage(size.toString())
                        .setPositiveButton(resources.getString(R.string.rfid_stop)) { _, _ ->
                            switchMode()
                        }
                        .show()
            }
        }

        rfidDialog?.setMessage(size.toString())

        if (isSearchRfid) {
            rfidDialog?.show()
        }
    }

    /**
     * Stopping halts the reader, then builds the list from the counts. Starting clears the old
     * counts before the reader is reset and started, so no earlier hits get mixed into the new
     * scan.
     */
    private fun switchMode() {
        if (isSearchRfid) {
            //扫码->暂停rfid
            isSearchRfid = false
            gmRfidManager.stopInventory()

            searchButton.text = getString(R.string.re_scan_code)
            refresh()
        } else {
            //rfid->开始扫码
            clearResult()
            isSearchRfid = true
            showRfidDialog(0)

            searchButton.text = getString(R.string.rfid_stop)

            gmRfidManager.reset()
            gmRfidManager.startInventory()
        }
    }

    /**
     * The first sighting of a SKU stores 1, and each later one adds 1 to the stored count.
     */
    fun addProductByRRID(sku: Sku) {
        if (skuFoundResultMap.containsKey(sku.id.toString())) {
            skuFoundResultMap[sku.id.toString()] = skuFoundResultMap[sku.id.toString()]!!.add(BigDecimal.ONE)
        } else {
            skuFoundResultMap[sku.id.toString()] = BigDecimal.ONE
        }
    }

    /**
     * Called on an existing instance, it returns a new fragment and leaves the receiver unchanged;
     * the list is read back under the same key in onViewCreated.
     */
    fun getInstance(skuInfoList: List<SkuInfo>): RfidPartShippingBottomSheetFragment {
        val fragment = RfidPartShippingBottomSheetFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("part_ship_info", ArrayList(skuInfoList))
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Created lazily. Because onDestroy calls clear rather than dispose, the container still
     * accepts new disposables afterwards.
     */
    fun getSubscriptions(): CompositeDisposable {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Applied on show: the sheet fills the height and opens expanded, with no peek height, no
        // collapsed state and no dragging. Touches outside it do not close it.
        dialog.setOnShowListener { dialogInterface ->
            if (dialogInterface is BottomSheetDialog) {
                dialogInterface.setCanceledOnTouchOutside(false)
                val bottomSheet = dialogInterface.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val lp = bottomSheet.layoutParams
                    val margin = lp as? ViewGroup.MarginLayoutParams
                    margin?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet.layoutParams = margin

                    BottomSheetBehavior.from(it).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        isFitToContents = false
                        peekHeight = 0
                        skipCollapsed = true
                        isDraggable = false
                    }
                }
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.rfid_part_ship_layout, container, false)
        // Click handlers are wired here, but the adapter they refresh is only created in
        // onViewCreated, which runs after this returns.
        initViews(view)
        return view
    }

    /**
     * The group listener, the reader callback and pending lookups are dropped so none of them is
     * called after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeOnSufficientGroupChangeListener()
        // clear disposes the pending lookups, so their results no longer reach this fragment's
        // views.
        compositeDisposable?.clear()
        gmRfidManager.setRfidCallbackWithInterrupt(object : GMRFIDListener {
            override fun onRfidFound(epc: String) {
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The task list is only available from this point on, so targets are computed from it only
        // in refresh, after the view exists.
        skuInfoList = arguments?.getParcelableArrayList("part_ship_info") ?: arrayListOf()
        rfidPartShippingAdapter = RfidPartShippingAdapter(rfidPartShippingList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(requireContext(), R.color.line)))
        recyclerView.adapter = rfidPartShippingAdapter
    }

    /**
     * Receives the rows from apply; the reference is dropped in onDestroy.
     */
    fun setOnGroupChangeListener(listener: OnGroupChangeListener) {
        this.mListener = listener
    }
}
