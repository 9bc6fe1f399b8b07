package net.selderix.mcxd.ui.module.product.choose

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.google.android.material.tabs.TabLayout

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.listener.OnProductListener
import net.selderix.mcxd.ui.module.base.BaseFragment

/**
 * Product grid by category: one tab and one ProductListFragment page per enabled category of the
 * current order, in the order the list settings give. Without share, a tap on a product goes to
 * the listener. With share, taps pick products for sharing; getProductList returns the picks.
 */
class ProductFragment : BaseFragment(), OnProductListener {

    @BindView(R.id.tabs)
    lateinit var tabs: TabLayout

    @BindView(R.id.pagers)
    lateinit var pagers: ViewPager

    @BindView(R.id.product_setting)
    lateinit var setting: TextView

    private var adapter: ProductPagerAdapter? = null
    private var listener: ProductClickListener? = null
    private val productList: MutableList<Product> = ArrayList()
    private var needRefresh = false
    private val isShare: Boolean
        get() = arguments?.getBoolean(SHARE) ?: false

    /**
     * Told about the grid settings: the column count, the number/price mode, share mode and the
     * category of the page.
     */
    interface OnConfigChangeListener {
        fun onConfigChange(spanCount: Int, showMode: Int, isShare: Boolean, categoryId: Long)
    }

    companion object {
        private const val SPLIT = "SPLIT"
        private const val SHARE = "SHARE"

        /**
         * @param isSplit the fragment is a page of the split screen
         * @param isShare products are picked for sharing instead of opened
         */
        fun getInstance(isSplit: Boolean, isShare: Boolean): ProductFragment {
            val fragment = ProductFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(SPLIT, isSplit)
                putBoolean(SHARE, isShare)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_product

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveEvent()
        setting.setOnClickListener {
            startActivity(Intent(mContext, ProductListSettingActivity::class.java))
        }
        needRefresh = false
        initAdapter()
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /**
     * The list settings screen posts 10005 when it closes: the category order and the grid
     * settings may have changed.
     */
    override fun onReceiveStickyEvent(eventCode: Int, data: BaseEvent<*>?) {
        if (eventCode == Event.EVENT_PRODUCT_LIST_SETTING) {
            initAdapter()
            notifyConfigChange()
        }
    }

    private fun notifyConfigChange() {
        if (view == null) return
        val spanCount = LocalSettingHelper.getProductListShowCount()
        val showMode = LocalSettingHelper.getLocalKeySetting("PRODUCT_NUMBER_OR_PRICE")
        childFragmentManager.fragments.forEach {
            if (it is ProductListFragment) {
                it.onConfigChange(spanCount, showMode, isShare, it.categoryId)
            }
        }
    }

    /**
     * Builds the pages from the current categories, or rebuilds them when they exist. Before the
     * view exists it only marks the fragment for checkRefresh.
     */
    fun initAdapter() {
        if (view == null) {
            needRefresh = true
            return
        }
        val categories = DataManager.getInstance().orderCategories
        val pagerAdapter = adapter
        if (pagerAdapter == null) {
            val newAdapter = ProductPagerAdapter(childFragmentManager, categories, isShare, this)
            adapter = newAdapter
            pagers.adapter = newAdapter
            tabs.setupWithViewPager(pagers)
            // The page last left open, as ProductActivity stores it.
            val position = LocalSettingHelper.getLocalKeySetting("PRODUCT_LIST_TYPE_POSITION")
            if (position in 0 until newAdapter.count) {
                pagers.currentItem = position
            }
        } else {
            pagerAdapter.resetList(categories, true)
        }
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    fun checkRefresh() {
        if (needRefresh && view != null) {
            needRefresh = false
            initAdapter()
        }
    }

    fun setListener(listener: ProductClickListener) {
        this.listener = listener
    }

    fun getCurrentItem(): Int = if (view == null) 0 else pagers.currentItem

    /**
     * The products picked in share mode, in the order they were picked.
     */
    fun getProductList(): List<Product> = ArrayList(productList)

    /**
     * In share mode isVoice is the state the product is to take: true picks it, false drops it.
     */
    override fun onProductClick(product: Product, isVoice: Boolean, productStock: String?): Boolean {
        if (!isShare) {
            listener?.click(product.id, product)
            return true
        }
        productList.removeAll { it.id == product.id }
        if (isVoice) {
            productList.add(product)
        }
        return true
    }

    override fun contains(product: Product, number: Long): Boolean = productList.any { it.id == product.id }
}
