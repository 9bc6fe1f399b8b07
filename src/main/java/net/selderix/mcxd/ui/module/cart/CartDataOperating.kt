/*
 * Holds the cart contents and shows them in one of two modes: a list view backed by
 * ShopCartAdapter over CartItem entries, or a recycler view backed by PDACartAdapter over
 * PdaCartItem entries, chosen by the stored PDA flag. setData must run first: it binds the views
 * and head layout, and calls initMode, which picks the mode, drops the other mode's adapter and
 * data, and switches visibility. reload rebuilds the active list through an Rx chain, then
 * refreshes the head tip and calls the listener back. resort reorders by the sort code selected in
 * the head layout; in list mode, preProductSort first fills per-product caches that the
 * comparators read. The notify methods refresh single products in place.
 */
package net.selderix.mcxd.ui.module.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.SimpleItemAnimator

import com.solriro.zennelia.common.utils.BigDecimalUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.text.Collator
import java.util.Locale
import java.util.concurrent.TimeUnit

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper
import net.selderix.mcxd.ui.module.main.CartFragment
import net.selderix.mcxd.ui.module.main.ShopCartAdapter
import net.selderix.mcxd.ui.widget.HiddenHeadListView
import net.selderix.mcxd.ui.widget.HiddenHeadRecyclerView
import net.selderix.mcxd.ui.widget.shopcart.CartHeadLayout
import net.selderix.mcxd.util.CartProductUtils
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.PdaCartUtils
import net.selderix.mcxd.util.RxUtils

/**
 * The quick-operation listener is only handed on to ShopCartAdapter when the list-mode adapter is
 * built.
 */
class CartDataOperating(context: Context, var shopCartQuickOperationListener: ShopCartQuickOperationListener) {
    var mContext: Context = context
    var products: MutableList<Product> = ArrayList()
    /**
     * ShopCartAdapter is built with this list instance, so the code changes it in place and then
     * calls notifyDataSetChanged rather than assigning a new list.
     */
    var items: MutableList<ShopCartAdapter.CartItem> = ArrayList()
    var pdaItems: MutableList<PdaCartItem> = ArrayList()
    var adapter: ShopCartAdapter? = null
    private var pdaCartAdapter: PDACartAdapter? = null
    /**
     * This and the other lateinit views are assigned in setData; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cartFragment: CartFragment
    lateinit var listView: HiddenHeadListView

    lateinit var recyclerView: HiddenHeadRecyclerView
    private lateinit var cartHeadLayout: CartHeadLayout
    var pdaMode = false
    /**
     * These three caches are filled by preProductSort for sort codes 9, 4 and 5/6, and are read
     * only by the list-mode comparator in resort.
     */
    private var categoryList = ArrayList<Long>()
    private var productRealTotalNumberMap = HashMap<Long, BigDecimal>()
    private var productPriceMap = HashMap<Long, Double>()

    lateinit var headTipView: View

    init {
        // Inflated once; initHeadTip adds and removes this same instance as a header, depending on
        // the cart state.
        headTipView = View.inflate(mContext, R.layout.layout_down_up_stream, null)
        headTipView.findViewById<LinearLayout>(R.id.layout_to_scan).setOnClickListener {
            NativePathHelper.jumpScanning(mContext)
        }
    }

    fun getCartCount() = if (pdaMode) pdaItems.size else items.size
    fun getLayout(): View = if (pdaMode) recyclerView else listView
    /**
     * Example: an empty list gives true, and a list holding only the type 3 entry also gives true;
     * one real product, or two entries of any kind, gives false.
     */
    fun isNeedQuickOperationShow(): Boolean {
        // 新增加一条"开单快捷操作"的内容
        if (items.isEmpty()) {
            return true
        } else if (items.size == 1) {
            if (items[0].type == 3) {
                return true
            }
        }
        return false
    }

    /**
     * The type 3 entry is added only to an empty list, so this method never adds a second one.
     */
    private fun addQuickOperationItem() {
        if (items.isEmpty()) {
            items.add(ShopCartAdapter.CartItem(3,
                    System.currentTimeMillis()))
        }
    }

    /**
     * Removes the first type 3 entry, then returns at once, so iteration does not go on over the
     * list it has just changed.
     */
    private fun removeQuickOperationItem() {
        if (!items.isEmpty()) {
            items.forEach {
                if (it.type == 3) {
                    items.remove(it)
                    return
                }
            }
        }
    }

    /**
     * Built once and reused afterwards; initMode nulls it when PDA mode is on.
     */
    private fun createAdapter() {
        if (adapter == null)
            adapter = ShopCartAdapter(mContext, items, cartFragment, shopCartQuickOperationListener)
    }

    /**
     * setList runs on every call, so a reused adapter is rebound to pdaItems each time.
     */
    private fun createPdaAdapter() {
        if (pdaCartAdapter == null)
            pdaCartAdapter = PDACartAdapter(mContext)
        pdaCartAdapter?.setList(pdaItems)
    }


    /**
     * The tip is shown only when the app is not foreign, the current cart is a purchase order and
     * its count is zero; otherwise it is removed.
     */
    private fun initHeadTip() {
        val count = Shopcart.getInstance().count
        val shouldShowImg = !AppTypeUtils.isForeign() && Shopcart.getInstance().current().isPurchaseOrder && BigDecimalUtils.equalZero(count)
        if (pdaMode) {
            if (shouldShowImg) {
                // Checks whether the tip is already a child of the header layout before adding it
                // at index 1, so repeated calls never add it twice.
                if (pdaCartAdapter != null && (pdaCartAdapter!!.headerLayout?.indexOfChild(headTipView) ?: -1) < 0)
                    pdaCartAdapter?.addHeaderView(headTipView, 1)
            } else {
                pdaCartAdapter?.removeHeaderView(headTipView)
            }
        } else {
            if (shouldShowImg) {
                // In list mode, setData has already added cartHeadLayout as a header, so a count
                // below 2 means the tip is not yet attached.
                if (listView.headerViewsCount < 2)
                    listView.addHeaderView(headTipView)
            } else {
                listView.removeHeaderView(headTipView)
            }
        }
    }

    /**
     * A non-null productId refreshes only that product's entry. A null productId clears the map
     * and rebuilds it from every session product. Codes other than 4, 5, 6 and 9 touch no cache.
     */
    private fun preProductSort(type: Int, productId: Long?) {
        when (type) {
            4 -> {
                if (productId != null) {
                    val product = SessionHelper.getProduct(productId)
                    val realTotalNumber = OrderUtils.getRealTotalNumber(product)
                    productRealTotalNumberMap[productId] = realTotalNumber
                } else {
                    productRealTotalNumberMap.clear()
                    SessionHelper.getProducts().forEach {
                        val realTotalNumber = OrderUtils.getRealTotalNumber(it)
                        productRealTotalNumberMap[it.id] = realTotalNumber
                    }
                }
            }
            5, 6 -> {
                if (productId != null) {
                    productPriceMap[productId] = SessionHelper.getProductFirstSkuPrice(productId)
                } else {
                    productPriceMap.clear()
                    SessionHelper.getProducts().forEach {
                        productPriceMap[it.id] = SessionHelper.getProductFirstSkuPrice(it.id)
                    }
                }
            }
            9 -> {
                categoryList.clear()
                categoryList.addAll(DataManager.getInstance().productCategoryIdList)
            }
        }
    }

    /**
     * JvmOverloads gives Java callers both resort() and resort(productId).
     */
    @JvmOverloads
    fun resort(productId: Long? = null) {
        try {
            if (pdaMode) {
                // PDA mode sorts the adapter's own data in place and looks products up on every
                // comparison instead of using the caches.
                pdaCartAdapter?.data?.sortWith(Comparator { obj, another ->
                    when (cartHeadLayout.sortLayout.selected) {
                        // Codes 0 and 1 sort by time, newest first and oldest first; codes 2 and 3
                        // sort by item ref with the default-locale Collator, ascending and
                        // descending.
                        0 -> another.time.compareTo(obj.time)
                        1 -> obj.time.compareTo(another.time)
                        2 -> Collator.getInstance(Locale.getDefault()).compare(obj.itemRef, another.itemRef)
                        3 -> Collator.getInstance(Locale.getDefault()).compare(another.itemRef, obj.itemRef)
                        // product1 belongs to `another`, so the larger real total number sorts
                        // first.
                        4 -> {
                            val product1 = SessionHelper.getProduct(another.productId!!)
                            val product2 = SessionHelper.getProduct(obj.productId!!)

                            val realTotalNumber2 = OrderUtils.getRealTotalNumber(product1)
                            val realTotalNumber1 = OrderUtils.getRealTotalNumber(product2)
                            realTotalNumber2.compareTo(realTotalNumber1)
                        }
                        5, 6 -> 1
                        // When obj's product or its position name is null, the safe call yields 0
                        // and the two items count as equal.
                        7 -> SessionHelper.getProduct(obj.productId!!)?.positon_name
                                ?.compareTo("${SessionHelper.getProduct(another.productId!!)?.positon_name}") ?: 0
                        8 -> SessionHelper.getProduct(another.productId!!)?.positon_name
                                ?.compareTo("${SessionHelper.getProduct(obj.productId!!)?.positon_name}") ?: 0
                        else -> another.time.compareTo(obj.time)
                    }
                })
            } else {
                // The code is read once, so the caches filled by preProductSort and the comparator
                // use the same sort code.
                val sortType = cartHeadLayout.sortLayout.selected
                preProductSort(sortType, productId)
                Collator.getInstance(Locale.getDefault())
                items.sortWith(Comparator { obj, another ->
                    when (sortType) {
                        0 -> another.time.compareTo(obj.time)
                        1 -> obj.time.compareTo(another.time)
                        2 -> Collator.getInstance(Locale.getDefault())
                                .compare(obj.product.item_ref_search_code, another.product.item_ref_search_code)
                        3 -> Collator.getInstance(Locale.getDefault())
                                .compare(another.product.item_ref_search_code, obj.product.item_ref_search_code)
                        // Items of the same product compare equal. Otherwise the cached totals are
                        // compared as doubles in descending order; for example, totals 12 and 5
                        // put the 12 item first.
                        4 -> {
                            if (obj.product.id == another.product.id) {
                                return@Comparator 0
                            } else {
                                val anotherRealTotalNumber = productRealTotalNumberMap[another.product.id]
                                val objRealTotalNumber = productRealTotalNumberMap[obj.product.id]
                                BigDecimalUtils.bigDecimalToDouble(anotherRealTotalNumber).compareTo(BigDecimalUtils.bigDecimalToDouble(objRealTotalNumber))
                            }
                        }
                        // The !! means every product in items needs a price entry. A call with a
                        // single productId refreshes only that one entry and relies on the other
                        // entries being already cached.
                        5 -> {
                            val anotherPrice = productPriceMap[another.product.id]!!
                            val objPrice = productPriceMap[obj.product.id]!!
                            anotherPrice.compareTo(objPrice)
                        }
                        // Same price lookup as code 5, with the operands swapped, so the cheapest
                        // item comes first.
                        6 -> {
                            val objPrice = productPriceMap[obj.product.id]!!
                            val anotherPrice = productPriceMap[another.product.id]!!
                            objPrice.compareTo(anotherPrice)
                        }
                        7 -> {
                            val objPositionName = obj.product.positon_name
                            val anotherPositionName = another.product.positon_name
                            objPositionName.compareTo(anotherPositionName)
                        }
                        8 -> {
                            val anotherPositionName = another.product.positon_name
                            val objPositionName = obj.product.positon_name
                            anotherPositionName.compareTo(objPositionName)
                        }
                        // Orders by each category's position in DataManager's category id list. A
                        // cat_id missing from the list gets index -1 and so sorts ahead. For
                        // example, indexes 0 and 2 give -2, which puts obj first. Items in the
                        // same category fall back to item ref order.
                        9 -> {
                            val indexOfObj = categoryList.indexOf(obj.product.cat_id.toLong())
                            val indexOfAnother = categoryList.indexOf(another.product.cat_id.toLong())

                            if (indexOfObj != indexOfAnother) {
                                indexOfObj - indexOfAnother
                            } else {
                                Collator.getInstance(Locale.getDefault())
                                        .compare(obj.product.item_ref_search_code, another.product.item_ref_search_code)
                            }
                        }
                        else -> another.time.compareTo(obj.time)
                    }
                })
            }

        } catch (e: Exception) {
            // Any exception from a comparator, such as a failed !! lookup, ends the sort here and
            // is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Does nothing in list mode, or when no PDA adapter exists.
     */
    fun updatePlugin() {
        pdaCartAdapter?.run {
            if (pdaMode)
                update()
        }
    }

    /**
     * Reads the PDA flag again and clears the data and adapter of the mode that is not in use, so
     * each mode starts clean after a switch. Only the active view stays visible.
     */
    fun initMode() {
        pdaMode = MMKVHelper.isPdaMode()
        if (pdaMode) {
            adapter = null
            items.clear()
            createPdaAdapter()
        } else {
            pdaCartAdapter = null
            pdaItems.clear()
            createAdapter()
        }
        recyclerView.visibility = if (pdaMode) View.VISIBLE else View.GONE
        listView.visibility = if (!pdaMode) View.VISIBLE else View.GONE
    }

    /**
     * Must be called before reload, resort or the notify methods.
     */
    fun setData(listView: HiddenHeadListView, recyclerView: HiddenHeadRecyclerView,
                cartHeadLayout: CartHeadLayout, cartFragment: CartFragment) {
        this.listView = listView
        this.recyclerView = recyclerView
        this.cartHeadLayout = cartHeadLayout
        this.cartFragment = cartFragment

        initMode()
        if (pdaMode) {
            // initMode has already built the adapter, so this call reuses it and binds pdaItems
            // again.
            createPdaAdapter()
            recyclerView.adapter = pdaCartAdapter
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView.setHiddenView(cartHeadLayout)
            pdaCartAdapter?.setHeaderView(cartHeadLayout)
        } else {
            listView.setShadowVisible(false)
            // cartHeadLayout becomes the first list header; initHeadTip's header-count check
            // depends on this.
            listView.addHeaderView(cartHeadLayout)
            listView.setHiddenView(cartHeadLayout)
            createAdapter()
            listView.adapter = adapter
        }
        initHeadTip()
    }

    @SuppressLint("CheckResult")
    @Synchronized
    fun reload(listener: CartDataViewCallBack?): Disposable {
        val sortLayout = cartHeadLayout.sortLayout
        if (pdaMode) {
            return Observable.create<List<PdaCartItem>> { emitter ->
                products = SessionHelper.getProducts() as MutableList<Product>
                // The PDA item list comes back already ordered by the selected sort code.
                val reloadPdaItem = SessionHelper.reloadPdaItem(null, sortLayout.selected, true)
                emitter?.onNext(reloadPdaItem)
            }
                    .compose(RxUtils.applySchedulers())
                    .subscribe { it ->
                        pdaItems.clear()
                        pdaItems.addAll(it)
                        pdaCartAdapter?.setList(pdaItems)
                        initHeadTip()
                        listener?.backSuccess()
                        // An empty result while roam status is on ends roaming through Shopcart.
                        if (it.isEmpty() && MMKVHelper.getRoamStatus()) {
                            Shopcart.getInstance().exitRoam(true)
                        }
                    }
        } else {
            return Observable.create<MutableList<ShopCartAdapter.CartItem>> { emitter ->
                products = SessionHelper.getProducts() as MutableList<Product>
                // Products are sorted by the selected code first, then copied, so reloadCart
                // receives its own list instead of the products field.
                sortLayout?.run {
                    CartProductUtils.productSort(this.selected, products)
                }
                val productList = ArrayList<Product>()
                productList.addAll(products)
                val reloadCart = Shopcart.getInstance().reloadCart(productList)
                emitter?.onNext(reloadCart)
            }
                    .compose(RxUtils.applySchedulers())
                    .subscribe { it ->
                        items.clear()
                        if (!it.isEmpty()) {
                            items.addAll(it)
                        }
                        initHeadTip()
                        adapter?.notifyDataSetChanged()
                        listener?.backSuccess()
                        if (it.isEmpty() && MMKVHelper.getRoamStatus()) {
                            Shopcart.getInstance().exitRoam(true)
                        }
                    }
        }
    }

    fun notifyAdapter(productId: Long, isCurrent: Boolean, listener: CartDataViewCallBack?): Disposable {
        // Each call builds its own one-item stream, so the 500 ms throttleLatest passes that
        // single emission on to the subscriber.
        return Observable.create<Int> { emitter ->
            emitter?.onNext(1)
        }.throttleLatest(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers<Int>())
                .subscribe {
                    if (pdaMode) {
                        // Only the PDA path uses isCurrent; list mode reloads the product by id
                        // against the selected sort code.
                        PdaCartUtils.reloadList(isCurrent, productId, pdaCartAdapter, cartHeadLayout.sortLayout.selected)
                    } else {
                        CartProductUtils.reloadList(productId, items, cartHeadLayout.sortLayout.selected)
                    }
                    listener?.backSuccess()
                }
    }

    /**
     * Runs at once on the calling thread for each id; a null or empty set does nothing. The PDA
     * path passes false for isCurrent.
     */
    fun notifyProducts(productIds: MutableSet<Long>?) {
        productIds?.let {
            if (it.size > 0) {
                for (it in productIds) {
                    if (pdaMode) {
                        PdaCartUtils.reloadList(false, it, pdaCartAdapter, cartHeadLayout.sortLayout.selected)
                    } else {
                        CartProductUtils.reloadList(it, items, cartHeadLayout.sortLayout.selected)
                    }
                }
            }
        }

    }

    fun notifyShopCartEmptyView() {
        if (pdaMode) {
            if (pdaItems.isEmpty()) {
                MMKVHelper.isSplitMode()
            }
            recyclerView.visibility = View.VISIBLE
        } else {
            // In list mode, the quick-operation placeholder appears only when the cart is empty
            // (or holds only that placeholder) and split mode is off; in every other case it is
            // removed.
            if (isNeedQuickOperationShow() && !MMKVHelper.isSplitMode()) {
                addQuickOperationItem()
            } else {
                removeQuickOperationItem()
            }
            adapter?.notifyDataSetChanged()
            listView.visibility = View.VISIBLE
        }
    }

    /**
     * Also re-checks the head tip, because the cart count or order type may have changed.
     */
    fun refreshCartAdapter() {
        if (pdaMode) {
            updatePlugin()
            pdaCartAdapter?.notifyDataSetChanged()
        } else {
            adapter?.notifyDataSetChanged()
        }
        initHeadTip()
    }

    fun showScanEt() {
        if (pdaMode) {
            // Both views get the same flag from EnableCenter; only the view for the active mode is
            // called.
            recyclerView.showScanEt(EnableCenter.isBarCodeHideDisplay())
        } else {
            listView.showScanEt(EnableCenter.isBarCodeHideDisplay())
        }
    }
}
