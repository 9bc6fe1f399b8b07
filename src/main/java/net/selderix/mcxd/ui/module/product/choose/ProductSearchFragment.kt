/*
 * Runs a product search screen: each edit of the search box calls search(), which queries
 * SessionHelper and rebuilds the shared products list behind a grid RecyclerView. That list holds
 * the matches, blank filler cells, a divider with non-matching products, and an optional "add
 * product" cell. Taps, editor actions and the search button all go through the
 * ProductClickListener given to setListener. After a product is created (request code 34), the
 * product data is synced page by page through Zennelia into DataManager, and then the new product
 * is clicked. The presenter's sync callbacks and EVENT_INSERT_DATA drive a progress dialog through
 * countSize and totalSize.
 */
package net.selderix.mcxd.ui.module.product.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.common.fresco.listener.FrescoRecyclerScrollListener
import com.solriro.common.widget.AlphaStateImageView
import com.solriro.zennelia.common.utils.L
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.NewProductResponse
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.constant.Global
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.JumpCheckHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.service.product.ProductSyncSetNumService
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.listener.OnProductListener
import net.selderix.mcxd.ui.module.base.MvpBaseFragment
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.widget.ClearEditText
import net.selderix.mcxd.ui.widget.StateButton
import net.selderix.mcxd.ui.widget.SyncProgressDialog
import net.selderix.mcxd.ui.widget.recyclerView.SpacingDecoration
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.DimensionUtils
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.Util

/**
 * Serves as the adapter's product and create-cell callback and as the presenter's
 * ProductSearchView, so the presenter and adapter both call back into this instance.
 */
open class ProductSearchFragment<P : ProductSearchPresenter> : MvpBaseFragment<ProductSearchPresenter>(),
    OnProductListener, ProductSearchAdapter.OnCreateClickListener, ProductSearchView {

    /**
     * Read from the "is_split_mode" argument in onViewCreated; in split mode the cancel icon is
     * hidden and only hides the keyboard instead of finishing the activity.
     */
    private var isSplit = false

    @BindView(R.id.et_search)
    lateinit var search: ClearEditText

    @BindView(R.id.tv_empty)
    lateinit var emptyView: TextView

    @BindView(R.id.lv)
    lateinit var list: RecyclerView

    @BindView(R.id.search_type)
    lateinit var tvSearchView: TextView

    @BindView(R.id.toolbar_cancel)
    lateinit var cancelImageView: AlphaStateImageView

    @BindView(R.id.toolbar)
    lateinit var toolbar: RelativeLayout

    @BindView(R.id.btn_search)
    lateinit var searchButton: StateButton

    /**
     * Built in initViews but attached to the RecyclerView only when the first search result
     * arrives.
     */
    private var adapter: ProductSearchAdapter? = null
    private var mListener: ProductClickListener? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Holds the search in flight; it is disposed before each new search so only the latest query
     * rewrites products.
     */
    private var subscription: Disposable? = null
    private var syncSubscription: Disposable? = null
    /**
     * The last text passed to search(), which can be empty; the search button and chooseSearchType
     * reuse it.
     */
    private var query: String = ""
    /**
     * True when the first result list of the last search held exactly one product; the editor
     * action then clicks theOnlyOneProduct directly.
     */
    private var isOnlyProduct = false
    private var theOnlyOneProduct: Product? = null
    /**
     * The same list instance is handed to the adapter, so search results are cleared and refilled
     * in place rather than replaced.
     */
    var products = mutableListOf<Product>()
    private var justExpenseProduct = false
    /**
     * Display mode from LocalSettingHelper; TYPE_IMAGE gives a four-column grid, any other value
     * two columns, and addSpace pads rows to match.
     */
    private var imageSearchPluginType = 0

    lateinit var activity: Activity

    @BindView(R.id.progressBar)
    lateinit var progressBar: ContentLoadingProgressBar

    var syncProgressDialog: SyncProgressDialog? = null
    /**
     * Counts EVENT_INSERT_DATA successes against totalSize, both set by the presenter before the
     * sync starts.
     */
    private var countSize = 0
    private var totalSize = 0

    companion object {

        /**
         * The flag is stored under "is_split_mode", the key onViewCreated reads back.
         */
        fun getInstance(isSplit: Boolean): ProductSearchFragment<ProductSearchPresenter> {
            val fragment: ProductSearchFragment<ProductSearchPresenter> = ProductSearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_split_mode", isSplit)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initSyncCount(count: Int) {
        countSize = count
    }

    override fun initSyncTotalCount(totalCount: Int) {
        totalSize = totalCount
    }

    override fun onSync() {
        mPresenter.productSyncNew()
    }

    /**
     * Triggers the DataManager depth sync before the normal presenter sync.
     */
    override fun onDeepSync() {
        DataManager.getInstance().onDepthSync()
        mPresenter.productSyncNew()
    }

    /**
     * Hides the keyboard and forwards the product id and object to the listener; it always returns
     * false.
     */
    override fun onProductClick(product: Product, checked: Boolean, title: String): Boolean {
        Util.hideKeyBoard(search)
        mListener?.click(product.id.toLong(), product)
        return false
    }


    /**
     * Pads the list so the last grid row is full. With 2 columns and 5 items it adds 1 filler;
     * with 4 columns and 6 items it adds 4 - 6 % 4 = 2. Fillers have item_type 3. Enabled fillers
     * keep the default id, while disabled ones get distinct negative ids -now - i*10.
     */
    private fun addSpace(products: MutableList<Product>, productList: List<Product>, surplus: Boolean) {
        val id = System.currentTimeMillis()
        val spaceNum: Int
        spaceNum = if (imageSearchPluginType != ProductSearchAdapter.TYPE_IMAGE) {
            //列表 双列
            if (products.size % 2 != 0) 1 else 0
        } else {
            //图文 四列
            if (products.size % 4 != 0) 4 - products.size % 4 else 0
        }
        if (spaceNum > 0) {
            for (i in 0 until spaceNum) {
                val space = Product()
                space.item_type = 3
                space.disable = if (surplus) 0 else 1
                if (!surplus) {
                    space.id = -id - i * 10
                }
                products.add(space)
            }
        }
    }

    override fun contains(product: Product, categoryId: Long): Boolean {
        return false
    }

    /**
     * Reads the result of product creation. In the customized batch-attribute mode it stops unless
     * "err" is "0", stores the returned stock map for the new id, and starts
     * ProductSyncSetNumService. A copy event opens the copy screen and returns without syncing.
     * Otherwise the id comes from the "PRODUCT" extra, and a null intent gives 0.
     */
    fun createProductSuccess(data: Intent?) {
        val productId: Long?
        if (data != null) {
            if (DataManager.getInstance().config.isCustomizedBatchAttributeProduct) {
                val serializable = data.extras!!.getSerializable("ActivityResult")
                val billParam = serializable as HashMap<String, Any>? ?: return
                val err = billParam["err"]
                if ("0" != err) {
                    return
                }

                @Suppress("UNCHECKED_CAST")
                val params = billParam["params"] as Map<String, Any>?
                val productIdStr = params?.get("id")?.toString()
                productId = productIdStr?.toLong()
                val itemRef = params?.get("item_ref").toString()

                @Suppress("UNCHECKED_CAST")
                val extra = params?.get("extra") as Map<String, Any>?
                @Suppress("UNCHECKED_CAST")
                val map = extra?.get(itemRef) as Map<String, Map<String, String>>?

                if (map != null) {
                    // The stock map is keyed by the id string and read by
                    // ProductSyncSetNumService, which is started right after.
                    DataManager.getInstance().productStockMap[productIdStr] = map
                    mContext.startService(Intent(mContext, ProductSyncSetNumService::class.java))
                }

                val event = billParam["event"]
                if (FlutterCloseAction.PRODUCT_COPY.action == event || FlutterCloseAction.PRODUCT_COPY_WITH_SKU.action == event) {
                    productIdStr?.let {
                        // Uses the same request code 34, so the copy screen's result comes back
                        // through onActivityResult into this method again.
                        FlutterJumpHelper.jumpGoodsCopy(
                            mContext, it,
                            34, itemRef,
                            FlutterCloseAction.PRODUCT_COPY_WITH_SKU.action == event
                        )
                    }
                    return
                }
            } else {
                productId = (data.getLongExtra("PRODUCT", 0))
            }
        } else {
            productId = 0L
        }
        // The progress bar is hidden again on completion or on error.
        progressBar.show()
        // The sync has its own disposable, so starting it cancels only an earlier sync.
        syncSubscription?.dispose()
        // Page 1 is fetched first. Its totalPage decides the remaining pages: with totalPage 4 the
        // list is [2, 3, 4], which DataUtils.splitAry groups. Groups run one after another through
        // concatMap, and the pages inside a group are merged. A failed page becomes an error that
        // ends the chain.
        syncSubscription = Zennelia.Product().newSync(configSyncParams(1))
                .concatMap { value: NewProductResponse ->
                    if (value.isSuccess) {
                        DataManager.getInstance().onSyncProductAndSku(value.goods_head_array, value.sku_head_array, value.goods_array, value.sku_array)
                        // When page 1 is already the last page, the update time is recorded and no
                        // further pages are requested.
                        if (value.isLast) {
                            DataManager.getInstance().onUpdateSuccess(value.utime)
                            Observable.empty<List<Int>>()
                        } else {
                            val pages = mutableListOf<Int>()
                            for (i in 0 until value.totalPage - 1) {
                                pages.add(i + 2)
                            }
                            Observable.fromIterable(DataUtils.splitAry(pages, 1))
                        }
                    } else {
                        Observable.error<List<Int>>(RuntimeException(value.msg))
                    }
                }.concatMap { pages ->
                    val arrayList = ArrayList<Observable<NewProductResponse>>()
                    for (page in pages) {
                        arrayList.add(Zennelia.Product().newSync(configSyncParams(page)))
                    }
                    Observable.merge(arrayList)
                }
                .map { productResponse ->
                    if (productResponse.isSuccess) {
                        DataManager.getInstance().onSyncProductAndSku(productResponse.goods_head_array, productResponse.sku_head_array, productResponse.goods_array, productResponse.sku_array)
                        if (productResponse.isLast) {
                            DataManager.getInstance().onUpdateSuccess(productResponse.utime)
                        }
                    } else {
                        throw RuntimeException(productResponse.msg)
                    }
                }.compose(RxUtils.applySchedulers())
                .doOnComplete {
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_REFRESH_ALL_PRODUCT_LIST))
                    progressBar.hide()
                    if (productId != null) {
                        mListener?.click(productId, null)
                    }
                }
                .subscribe({}, { progressBar.hide() })
    }

    override fun getLayoutId() = R.layout.fragment_product_search

    /**
     * Only a successful result for request code 34 is handled; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 34) {
            createProductSuccess(data)
        }
    }

    fun getSearchQuery(): String {
        return query
    }

    /**
     * Passes the current box text, not the stored query, to the product creation flow, together
     * with whether entering stock is supported.
     */
    override fun onCreateClick() {
        val showEnterQty = EnableCenter.isSupportEnterStock()
        val query = search.text!!.toString()
        JumpCheckHelper().onProductCreateClick(
            mContext,
            query, true, showEnterQty
        )
    }

    /**
     * The message is only logged; the dialog shows a fixed string and cannot be cancelled, so
     * retry is the only exit and it reruns productSyncNew.
     */
    override fun showSyncFailDialog(message: String) {
        L.e("同步数据失败 $message")
        AlertDialog.Builder(mContext)
            .setCancelable(false)
            .setMessage(R.string.public_sync_failed)
            .setPositiveButton(R.string.public_retry) { _, _ -> mPresenter.productSyncNew() }
            .show()
    }

    /**
     * The dialog is created once and reused across updates. It is shown only while the activity is
     * not finishing and the dialog is not already visible, and exceptions from showing it are
     * logged rather than thrown.
     */
    override fun showSyncProgressBar(msg: String, progress: Int) {
        activity.runOnUiThread {
            try {
                if (syncProgressDialog == null) {
                    syncProgressDialog = SyncProgressDialog(activity)
                }
                syncProgressDialog?.setUpdateProgress(progress, msg)
                if (!activity.isFinishing && syncProgressDialog != null && !syncProgressDialog!!.isShowing) {
                    syncProgressDialog?.show()
                }
            } catch (e: IllegalStateException) {
                L.e("进度条异常: ${e.message}")
            } catch (ex: Exception) {
                L.e("showSyncProgressBar error: ${ex.message}")
            }
        }
    }

    /**
     * Dismissing keeps the dialog instance, so a later showSyncProgressBar reuses it.
     */
    override fun hideSyncProgressBar() {
        activity?.runOnUiThread {
            if (syncProgressDialog != null) {
                try {
                    syncProgressDialog?.dismiss()
                } catch (e: Exception) {
                    L.e("hideSyncProgressBar error: ${e.message}")
                }
            }
        }
    }

    /**
     * Each true EVENT_INSERT_DATA counts one finished insert. Progress is count/total*70 + 20, so
     * it runs from 20 to 90; with totalSize 10 and countSize 3 it shows 41. The dialog closes when
     * the count reaches the total, or at once when the total is 0. A false payload opens the retry
     * dialog.
     */
    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>?) {
        L.e("onReceiveEvent search $eventCode")
        super.onReceiveEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_INSERT_DATA) {
            activity.runOnUiThread {
                if (mPresenter != null) {
                    if (baseEvent!!.data as Boolean) {
                        if (totalSize ==0){
                            hideSyncProgressBar()
                        }else {
                            countSize += 1
                            val syncProgress = ((countSize * 1.0 / totalSize) * 70).toInt()
                            this@ProductSearchFragment.showSyncProgressBar(
                                LanguageManager.getString(
                                    "sync_goods_data"
                                ), syncProgress + 20
                            )
                            if (countSize == totalSize) {
                                hideSyncProgressBar()
                            }
                        }
                    } else {
                        showSyncFailDialog(mContext.getString(R.string.sync_fail))
                    }
                }

            }
        }
    }


    /**
     * The host must be an Activity, since mContext is cast to one. Its "QUERY" extra seeds the
     * search text, and the current cart decides whether only expense products are searched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveEvent()
        val arguments = arguments
        if (arguments != null) {
            isSplit = arguments.getBoolean("is_split_mode")
        }
        L.e("是否是分屏模式$isSplit")

        activity = mContext as Activity
        query = activity.intent.getStringExtra("QUERY") ?: ""
        justExpenseProduct = Shopcart.getInstance().current().isExpenseOrder()
        initViews()
        initClick()
        cancelImageView.visibility = if (isSplit) View.GONE else View.VISIBLE
    }

    /**
     * The cancel icon finishes the activity only outside split mode; the search-type label opens
     * the type popup.
     */
    private fun initClick() {
        cancelImageView.setOnClickListener {
            if (isSplit) {
                Util.hideKeyBoard(search)
            } else {
                activity.finish()
            }
        }
        tvSearchView.setOnClickListener {
            showSearchTypeWindow()
        }
    }

    /**
     * The popup and its three click subscriptions are built once and reused. While it is open the
     * window is dimmed to alpha 0.7, and dismissing it restores 1.0. Picking a type saves it and
     * closes the popup.
     */
    @SuppressLint("CheckResult")
    private fun showSearchTypeWindow() {
        val layoutId = R.layout.dialog_choose_search_type
        if (popupWindow == null) {
            val popView: View = View.inflate(mContext, layoutId, null)
            popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.isTouchable = true
            popupWindow!!.setOnDismissListener { // popUp隐藏时恢复屏幕正常透明度
                val lp = activity.window.attributes
                lp.alpha = 1.0f
                activity.window.attributes = lp
            }

            RxView.clicks(popView.findViewById(R.id.tv_itemRef)).subscribe {
                chooseSearchType(Global.PRODUCT_SEARCH_ITEM_REF)
                popupWindow!!.dismiss()
            }

            RxView.clicks(popView.findViewById(R.id.tv_name)).subscribe {
                chooseSearchType(Global.PRODUCT_SEARCH_NAME)
                popupWindow!!.dismiss()
            }

            RxView.clicks(popView.findViewById(R.id.tv_price)).subscribe {
                chooseSearchType(Global.PRODUCT_SEARCH_PRICE)
                popupWindow!!.dismiss()
            }
        }

        // 设置背景透明度
        val lp = activity.window.attributes
        lp.alpha = 0.7f
        activity.window.attributes = lp
        popupWindow!!.showAsDropDown(tvSearchView)

    }

    fun setListener(listener: ProductClickListener) {
        this.mListener = listener
    }

    /**
     * setText fires the text watcher, so a non-empty stored query is searched again here before
     * the keyboard opens.
     */
    fun selectAllAndFocus() {
        if (!TextUtils.isEmpty(query)) {
            search.setText(query)
            search.setSelectAllOnFocus(true)
        }
        Util.showKeyBoard(search)
    }

    /**
     * Sets up the search box and grid, then applies the saved search-type label and searches the
     * initial query, so mContext and the bound views must already exist.
     */
    private fun initViews() {

        val drawablePadding = DimensionUtils.dip2px(15f).toInt()
        search.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), drawablePadding, drawablePadding)

        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        val searchKeyMode = LocalSettingHelper.getSearchKeyBoardMode()
        // 三星输入法时保留默认输入类型
        if (!Util.isSamSungInputMethod()) {
            if (searchKeyMode == 0) {
                search.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            } else {
                search.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
        }

        // Every edit runs a search, including edits made by setText.
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                search(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // With exactly one match, any editor action clicks that product. Otherwise only search,
        // done or an Enter key-down hides the keyboard. Every path returns true, so the event is
        // always consumed.
        search.setOnEditorActionListener { v, actionId, event ->
            if (isOnlyProduct) {
                Util.hideKeyBoard(search)
                if (theOnlyOneProduct != null && mListener != null) {
                    mListener!!.click(theOnlyOneProduct!!.id.toLong(), theOnlyOneProduct)
                }
                return@setOnEditorActionListener true
            }
            if (!(actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                return@setOnEditorActionListener true
            }
            Util.hideKeyBoard(search)
            true
        }
        // The grid has two columns by default; image mode switches to four columns and adds white
        // 3-pixel spacing.
        val layoutManager = GridLayoutManager(mContext, 2)
        products = mutableListOf()
        imageSearchPluginType = LocalSettingHelper.getSearchShowMode()
        if (imageSearchPluginType == ProductSearchAdapter.TYPE_IMAGE) {
            layoutManager.setSpanCount(4)
            //九宫格 展示
            list.addItemDecoration(SpacingDecoration(3,
                    3, ContextCompat.getColor(mContext, R.color.white)))
        }
        list.layoutManager = layoutManager
        list.addOnScrollListener(FrescoRecyclerScrollListener())
        adapter = ProductSearchAdapter(mContext, products, imageSearchPluginType, this, this)
        initSearchTextView()
        // Runs last so the prefilled query searches against a ready adapter and layout.
        selectAllAndFocus()
        searchButton.setOnClickListener {
            mListener?.onProductItemSearch(query)
        }
    }

    /**
     * A non-empty query cancels the previous search and starts a new one delayed by 50 ms. The
     * second result list is treated as non-matching products, and errors are ignored. An empty
     * query only clears the adapter's highlight text and leaves the last results in place.
     */
    private fun search(query: String) {
        this.query = query
        if (!TextUtils.isEmpty(query)) {
            if (subscription != null && !subscription!!.isDisposed) {
                subscription!!.dispose()
            }
            val searchObservable = SessionHelper.query(query, justExpenseProduct).delay(50, TimeUnit.MILLISECONDS).compose(RxUtils.applySchedulers())
            subscription = searchObservable.doOnNext { result ->
                if (list.adapter == null) {
                    list.adapter = adapter
                }
                products.clear()
                // Both result lists are filtered in place before assembly, so the sizes read below
                // are taken after filtering.
                filterResult(result._1 as MutableList<Product>)
                filterResult(result._2 as MutableList<Product>)
                assembleData(result)
                adapter?.setUnDisableCount(result._2.size)
                adapter?.setQueryText(query)
                adapter?.notifyDataSetChanged()
                // Taken from the filtered first list; a stale theOnlyOneProduct stays set but is
                // used only while this flag is true.
                isOnlyProduct = result._1.size == 1
                if (isOnlyProduct) {
                    theOnlyOneProduct = result._1[0]
                }
            }.subscribe({}, {})
        } else if (list.adapter != null) {
            adapter?.setQueryText("")
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * True when any product's item_ref exactly equals the query; an empty query never matches.
     */
    fun isCompleteMatch(products: List<Product>): Boolean {
        if (!TextUtils.isEmpty(query)) {
            for (product in products) {
                if (TextUtils.equals(query, product.item_ref)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the grid in order: matches, enabled fillers, then a divider (item_type 4) and the
     * padded non-matching products if there are any. It ends with an add cell (item_type 0) when
     * adding goods is allowed and no item_ref equals the query. With 3 matches in two columns, the
     * divider sits at index 4 and disabled items start at 5.
     */
    open fun assembleData(result: Tuple2<List<Product>, List<Product>>) {
        products.addAll(result._1)
        addSpace(products, result._1, true)
        val disableList = result._2
        if (!disableList.isNullOrEmpty()) {
            val addNonMatchProduct = Product()
            addNonMatchProduct.item_type = 4
            products.add(addNonMatchProduct)
            val tempDisableList = mutableListOf<Product>()
            tempDisableList.addAll(disableList)
            addSpace(tempDisableList, disableList, false)
            // The adapter gets the start index after the divider and the padded list, and the
            // items are added to the grid only while its showDisable is set.
            adapter?.setDisableList(products.size,tempDisableList)
            if (adapter?.showDisable!!) products.addAll(tempDisableList)
        }
        //判断权限 是否可以添加商品
        if (ConfigCenterManager.permission.isAllowAddGoods && !isCompleteMatch(products)) {
            val addProduct = Product()
            addProduct.item_type = 0
            products.add(addProduct)
        }
    }

    /**
     * Iterates over a copy so removing from the list is allowed; a product with cat_id -11 is
     * dropped only when the current cart order is the default order.
     */
    private fun filterResult(productList: MutableList<Product>) {
        for (product in CopyOnWriteArrayList(productList)) {
            if (Shopcart.getInstance().current().isDefaultOrder && !TextUtils.isEmpty(product.cat_id) && -11 == product.cat_id.toInt()) {
                productList.remove(product)
            }
        }
    }

    /**
     * Cancels both the creation-time sync and the search so neither writes to views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        syncSubscription?.dispose()
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    /**
     * Name and price schemes get their own label and hint; any other stored value, including none,
     * falls back to item number.
     */
    private fun initSearchTextView() {
        val scheme = LocalSettingHelper.getLocalKeySetting("PRODUCT_SEARCH_MODULE")
        val tvSearch: Int
        val searchHint: Int
        when (scheme) {
            Global.PRODUCT_SEARCH_NAME -> {
                tvSearch = R.string.public_name
                searchHint = R.string.enter_goods_name
            }
            Global.PRODUCT_SEARCH_PRICE -> {
                tvSearch = R.string.item_price
                searchHint = R.string.enter_goods_price
            }
            else -> {
                tvSearch = R.string.item_Num
                searchHint = R.string.enter_goods_item_ref
            }
        }
        tvSearchView.setText(tvSearch)
        search.setHint(searchHint)
    }

    /**
     * Selecting the current type does nothing. A new type is saved, the label is refreshed and the
     * current query is searched again under it.
     */
    private fun chooseSearchType(scheme: Int) {
        if (scheme == LocalSettingHelper.getLocalKeySetting("PRODUCT_SEARCH_MODULE")) {
            return
        }
        LocalSettingHelper.setLocalKeySetting("PRODUCT_SEARCH_MODULE", scheme)
        initSearchTextView()
        search(query)
    }

    fun onConfigurationChanged() {
    }

    /**
     * Asks for 200 products per page. The update time is read from DataManager each time a page's
     * parameters are built.
     */
    private fun configSyncParams(page: Int): Map<String, String> {
        return Zennelia.ParamsBuilder()
                .put("utime", DataManager.getInstance().utime)
                .put("page", page)
                .put("page_num", 200)
                .put("data_format", "array")
                .build()
    }
}
