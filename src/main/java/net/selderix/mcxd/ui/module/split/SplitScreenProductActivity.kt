/*
 * Runs a split-screen product screen: a ViewPager of fragments (detail, then search plus product
 * list or a Flutter product list, then scan), driven by a TabLayout whose tab tags are page
 * indexes. The detail page has no tab of its own. A search or list tab shows detail when that
 * source last opened a product, and the detail fragment's callback returns to the list. Shopcart
 * pushes cart changes through splitDataChangeListener, registered in onCreate and cleared in
 * onDestroy. changeTag must run before initView, since the tab tags are read when the tabs are
 * built. A blurred window capture masks the screen in multi-window mode when an event asks for it.
 */
package net.selderix.mcxd.ui.module.split

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.google.android.material.tabs.TabLayout
import com.solriro.zennelia.common.utils.L

import net.selderix.mcxd.R
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.img.MultiImgResult
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey
import net.selderix.mcxd.ui.module.flutter.fragment.FlutterProductListFragment
import net.selderix.mcxd.ui.module.main.DetailFragment
import net.selderix.mcxd.ui.module.main.ScanFragment
import net.selderix.mcxd.ui.module.product.choose.ProductClickListener
import net.selderix.mcxd.ui.module.product.choose.ProductFragment
import net.selderix.mcxd.ui.module.product.choose.ProductSearchFragment
import net.selderix.mcxd.ui.module.product.choose.ProductSearchPresenter
import net.selderix.mcxd.ui.widget.NoScrollViewPager
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.BlurBitmap
import net.selderix.mcxd.util.RxBus

class SplitScreenProductActivity : BaseActivity(),
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>,
    ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    lateinit var viewPager: NoScrollViewPager

    @BindView(R.id.sliding_tab)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.img_mask)
    lateinit var imgMask: ImageView
    /**
     * Set only by EVENT_SHOW_MASK; the mask shows only when this is true and the activity is in
     * multi-window mode.
     */
    private var showMask = false
    lateinit var adapter: SplitProductAdapter
    lateinit var detailFragment: DetailFragment
    var searchFragment: ProductSearchFragment<ProductSearchPresenter>? = null
    var productFragment: ProductFragment? = null
    var flutterProductListFragment: FlutterProductListFragment? = null
    lateinit var scanFragment: ScanFragment

    /**
     * These TAG values double as adapter page indexes and tab tags. changeTag reassigns them when
     * the Flutter list replaces the search and product pages.
     */
    var TAG_DETAIL = 0

    var TAG_SEARCH = 1

    var TAG_PRODUCT_LIST = 2

    var TAG_SCAN = 3
    override fun getLayoutId(): Int {
        return R.layout.activity_split_screen_product
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        changeTag()
        initView()
        Shopcart.getInstance().setSplitDataChangeListener(splitDataChangeListener)
        initFragmentListener()
        setTabWidth() //设置tab平均分布
    }

    /**
     * In Flutter mode the pages are detail(0), Flutter list(1), scan(2). TAG_SEARCH stays 1, so it
     * equals TAG_PRODUCT_LIST there.
     */
    private fun changeTag() {
        if (EnableCenter.isProductListFromFlutter()){
            //此时tabLayout中没有searchFragment，因此对tag重新赋值
            TAG_DETAIL = 0
            TAG_PRODUCT_LIST = 1
            TAG_SCAN = 2
        }
    }

    private fun initView() {
        viewPager.setScrollAnimation(false)
        // Reading the fragment getter creates every page and fills the lateinit fragment fields,
        // so scanFragment is only usable after this line.
        adapter = SplitProductAdapter(supportFragmentManager, fragment)
        viewPager.adapter = adapter
        // There are at most four pages, so with this limit none are destroyed while paging and the
        // fragment fields stay valid.
        viewPager.offscreenPageLimit = 4
        // Page 1 is the search page, or the Flutter list in Flutter mode.
        viewPager.currentItem = TAG_SEARCH
        viewPager.addOnPageChangeListener(this)
        // The scanner stays hidden until onPageSelected lands on TAG_SCAN.
        scanFragment.isShow(false)

        // Flutter mode gets two tabs (list, scan), otherwise three. No tab ever points at the
        // detail page.
        if (EnableCenter.isProductListFromFlutter().not()){
            tabLayout.addTab(
                tabLayout.newTab().setTag(TAG_SEARCH).setCustomView(R.layout.layout_tab0)
            )
        }
        tabLayout.addTab(
            tabLayout.newTab().setTag(TAG_PRODUCT_LIST).setCustomView(R.layout.layout_split_product)
        )
        tabLayout.addTab(
            tabLayout.newTab().setTag(TAG_SCAN).setCustomView(R.layout.layout_split_scan)
        )
        tabLayout.addOnTabSelectedListener(this)
    }

    private val fragment: List<Fragment>
        private get() {
            val list: MutableList<Fragment> = ArrayList()
            detailFragment = DetailFragment.getInstance(true)
            list.add(detailFragment)
            if (EnableCenter.isProductListFromFlutter()){
                flutterProductListFragment = FlutterProductListFragment()
                list.add(flutterProductListFragment!!)
            }else{
                searchFragment = ProductSearchFragment.getInstance(true)
                searchFragment?.let { list.add(it) }
                productFragment = ProductFragment.getInstance(true, false)
                productFragment?.let { list.add(it) }
            }
            scanFragment = ScanFragment.getInstance(true)
            list.add(scanFragment)
            return list
        }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Example: the list tab (tag 2) is selected while isListDetail is true. isSearch is false,
        // the detail fragment is told so, and the pager moves to page 0 instead of 2.
        var position = tab?.tag as Int
        val isSearch = position == TAG_SEARCH && isSearchDetail
        if (isSearch || position == TAG_PRODUCT_LIST && isListDetail){
            detailFragment.isSearch(isSearch)
            position = TAG_DETAIL
        }
        viewPager.currentItem = position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Keeps the scanner running only while its page is visible.
     */
    override fun onPageSelected(position: Int) {
        scanFragment.isShow(position == TAG_SCAN)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    var splitDetailListener: SplitDetailListener = object : SplitDetailListener {
        override fun onItemRefClick() {
            // Adding 1 turns a tab position into a page index, because the detail page has no tab:
            // tab 0 maps to page 1 and tab 1 to page 2. In Flutter mode both ifs match page 1, but
            // only the non-null fragment reacts.
            val currentItem: Int = tabLayout.getSelectedTabPosition() + 1

            if (currentItem == TAG_SEARCH) {
                isSearchDetail = false
                searchFragment?.selectAllAndFocus()
            }
            if (currentItem == TAG_PRODUCT_LIST) {
                isListDetail = false
                flutterProductListFragment?.refreshData()
            }
            viewPager.currentItem = currentItem
        }
    }
    /**
     * Shopcart calls these hooks. chooseProduct selects the first tab, then opens the product as a
     * search result.
     */
    var splitDataChangeListener: SplitDataChangeListener = object: SplitDataChangeListener {
        override fun chooseProduct(productId: Long) {
            selectTab(0)
            viewPager.currentItem = TAG_SEARCH
            productSearchClick(productId)
        }

        // Clearing both flags makes the next tab selection show the lists again rather than the
        // detail page.
        override fun clearCurrent() {
            isSearchDetail = false
            isListDetail = false
            if (EnableCenter.isProductListFromFlutter().not()){
                viewPager.currentItem = TAG_SEARCH
            }else{
                viewPager.currentItem = TAG_PRODUCT_LIST
            }
            detailFragment?.clear()
            selectTab(0)
        }

        override fun loadData() {
            detailFragment.reLoadList()
        }

        override fun notifyData(productId: Long?) {
            detailFragment.onCustomPriceChange(productId)
        }

        override fun notifyDetailAdapter(productId: Long?) {
            detailFragment.notifyDataSetChanged()
        }

        override fun notifyDetailAndCart() {
            detailFragment.onCustomerChange()
        }

        override fun onOrderTypeChange() {
            detailFragment.onOrderTypeChange()
        }
    }
    /**
     * These record which source opened the detail page. They are set by the click handlers and
     * reset by onItemRefClick and clearCurrent.
     */
    private var isListDetail = false
    private var isSearchDetail = false

    private fun initFragmentListener() {
        searchFragment?.setListener(object : ProductClickListener {
            override fun click(productId: Long, product: Product?) {
                productSearchClick(productId)
            }

            override fun onProductItemSearch(itemRef: String) {

            }
        })
        productFragment?.setListener(object : ProductClickListener {
            override fun click(productId: Long, product: Product?) {
                isListDetail = true
                productClick(productId)
                detailFragment.isSearch(false)
            }

            override fun onProductItemSearch(itemRef: String) {

            }
        })
        flutterProductListFragment?.mListener = object : ProductClickListener {
            override fun click(productId: Long, product: Product?) {
                isListDetail = true
                productClick(productId)
                detailFragment.isSearch(false)
            }

            override fun onProductItemSearch(itemRef: String) {

            }
        }

        detailFragment.setSplitListener(splitDetailListener)
    }

    /**
     * A null id does nothing. Otherwise the detail fragment loads the product with an empty first
     * argument and the pager jumps to the detail page.
     */
    private fun productClick(productId: Long?) {
        productId?.let {
            detailFragment.searchProductBack("", it)
            viewPager.currentItem = TAG_DETAIL
        }
    }

    private fun selectTab(i: Int) {
        val tab = tabLayout.getTabAt(i)
        tab?.select()
    }

    /**
     * The flag is set before productClick so that later selecting the search tab redirects to
     * detail.
     */
    private fun productSearchClick(productId: Long?) {
        isSearchDetail = true
        productClick(productId)
        detailFragment.isSearch(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the mask 100 ms later instead of inside the callback.
        viewPager?.postDelayed({ changeMask() }, 100)
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>?) {
        super.onReceiveEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_SHOW_MASK) {
            showMask = baseEvent?.data as Boolean
            changeMask()
        }
    }

    /**
     * isInMultiWindowMode needs API 24.
     */
    @TargetApi(24)
    private fun changeMask() {
        val bool = (isInMultiWindowMode && showMask)
        if (bool) {
            // Hiding the current mask first keeps it out of the new capture. The blurred capture
            // then becomes the mask.
            imgMask.visibility = View.INVISIBLE;
            val cutView = screenCutView
            if (cutView != null) {
                imgMask.setImageBitmap(BlurBitmap.blur(this, cutView))
            }
            imgMask.visibility = View.VISIBLE;
        } else {
            imgMask.visibility = View.GONE;
        }
        // The scanner is hidden at once when the mask appears. It is shown again only after 500 ms
        // when the mask goes away, and only if the scan page is current.
        scanFragment.showMask(bool)
        if (viewPager.currentItem == TAG_SCAN) {
            val delayTime = if (bool) 0L else 500L
            viewPager.postDelayed({ scanFragment.isShow(!bool) }, delayTime)
        }
    }

    /**
     * Captures the whole window through the decor view's drawing cache. The cache is destroyed
     * first so each call rebuilds it from the current content; the result can be null.
     */
    private val screenCutView: Bitmap?
        private get() {
            val decorView = window.decorView
            decorView.isDrawingCacheEnabled = true
            decorView.destroyDrawingCache()
            decorView.buildDrawingCache()
            return decorView.drawingCache
        }

    /**
     * Unregistering stops Shopcart from calling into this destroyed activity. Detaching the
     * adapter is guarded, and any failure is only logged.
     */
    override fun onDestroy() {
        Shopcart.getInstance().setSplitDataChangeListener(null)
        try {
            viewPager?.adapter = null
        } catch (e: Exception) {
            L.e("清理ViewPager时出错: " + e.message)
        }
        super.onDestroy()
    }

    /**
     * 设置TabLayout各tab平均分布
     */
    private fun setTabWidth() {
        // Example: a width of 1080 with 3 tabs gives 360 each; with 2 tabs it gives 540. Integer
        // division drops any remainder, and only tabs with a custom view are resized.
        val w = AndroidUtil.getScreenWidth(this)
        val tabCount = tabLayout.tabCount
        val tabWidth = w / tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            var view: View?
            if (tab != null) {
                view = tab.customView
                if (view != null && view.width != tabWidth) {
                    val lp: ViewGroup.LayoutParams = view.layoutParams
                    lp.width = tabWidth
                    view.layoutParams = lp
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The "ActivityResult" extra is read as a map for every request before dispatching.
        // Nothing happens unless the result is RESULT_OK.
        var result: HashMap<String, Any?>? = null
        if (data != null && data.extras != null) {
            result = (data.extras!!.getSerializable("ActivityResult")) as HashMap<String, Any?>?
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 34 forwards the returned intent to the search fragment, which is absent
                // in Flutter mode.
                34 -> searchFragment?.createProductSuccess(data)
                // The map is read again here, and the multi-image event is posted only when it is
                // non-empty.
                1287 -> if (data != null) {
                    result = (data.extras!!.getSerializable("ActivityResult")) as HashMap<String, Any?>?
                    L.i("多图返回数据： $result")
                    if (!result!!.isEmpty()) {
                        RxBus.getInstance().post(
                            BaseEvent(
                                Event.EVENT_MULTI_IMG_BACK,
                                MultiImgResult.transfer(result)
                            )
                        )
                    }
                }
                1539 -> {
                // Edit succeeds only if the Flutter page key, the err value "0" and the close
                // event all match. The id in params is parsed from its string form.
                if (result != null &&
                    FlutterPageKey.EDIT_PRODUCT.key == result["key"] &&
                    "0" == result["err"] && FlutterCloseAction.EDIT.action == result["event"]) {
                        val params = result["params"] as Map<String, Any>
                        editGoodsSuccess(params["id"]!!.toString().toLong())
                    }
                }
                // Any other request code goes to the detail fragment's own onActivityResult.
                1024 -> {
                    detailFragment?.onSyncSuccess()
                }
                else -> detailFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Updates the cart, posts an event to close the detail layout, then reopens the edited product
     * through chooseProduct as a search hit.
     */
    private fun editGoodsSuccess(productId: Long) {
        Shopcart.getInstance().editProductSuccess(productId)
        RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLOSE_DETAIL_LAYOUT))
        splitDataChangeListener?.chooseProduct(productId)
    }
}
