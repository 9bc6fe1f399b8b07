/*
 * Hosts a side drawer of filter lists beside a subclass-supplied content layout, and keeps one
 * BaseDrawerAdapter per biKey. getFilterList requests filter definitions for a list of biKeys and
 * passes the response to onGetFilterSuccess, which builds or refreshes the adapter for each key in
 * mapOf. That method then shows the adapter for localKey in the drawer's RecyclerView. Bottom tabs
 * switch between biKeys through setAdapter; they are a TabLayout or a CustomTabView, depending on
 * initTabStatus. biKeyPositionMap remembers the chosen biKey for each page index. When a full
 * fetch fails, the code uses DrawerDataHandle.getDrawerResponse for the same keys instead.
 */
package net.zennelia.admin.module.drawer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter
import com.solriro.common.refreshLayout.RefreshContainer
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout
import com.solriro.common.widget.DividerItemDecoration
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.DrawerResponse
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.module.drawer.DrawerBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean
import net.selderix.mcxd.ui.module.drawer.DrawerTab
import net.selderix.mcxd.ui.widget.CustomTabView
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.RxUtils
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.admin.module.drawer.data.SceneProtocol

/**
 * Subclasses supply the inner content layout and a drawerClosed hook. The RadioGroup listener
 * receives checks from the CustomTabView, whose checked id is used as a tabList position.
 */
abstract class DrawerBaseActivity<T : BaseHttpPresenter<*>?> : MvpBaseActivity<T?>(), RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.drawer_layout)
    lateinit var drawer: DrawerLayout

    @BindView(R.id.drawer_title)
    lateinit var drawerTitle: TextView

    @BindView(R.id.drawer_tab_layout)
    lateinit var drawerTabLayout: TabLayout

    @BindView(R.id.recyclerView)
    lateinit var drawerRV: RecyclerView

    @BindView(R.id.drawer_refreshContainer)
    lateinit var rContainer: RefreshContainer

    @BindView(R.id.ctv_tabs)
    lateinit var mCTVTabs: CustomTabView

    @BindView(R.id.fl_ctv_tabs)
    lateinit var mFlCTVTabs: FrameLayout

    /**
     * Not bound by annotation; beforeBindView looks it up after the shell layout is set.
     */
    lateinit var contentLayout: FrameLayout

    /**
     * Returns 0 because the layout is set directly by setContentView in beforeBindView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    abstract fun drawerClosed()

    @LayoutRes
    abstract fun getContentLayoutId(): Int

    private var drawerAdapter: BaseDrawerAdapter? = null
    /**
     * Holds one adapter per biKey in insertion order. createAdapter reuses an entry so its state
     * survives later fetches, and onDestroy clears the map.
     */
    private val mapOf: MutableMap<String, BaseDrawerAdapter?> = LinkedHashMap()
    /**
     * Holds the biKey whose adapter should be displayed; onGetFilterSuccess and pull-to-refresh
     * both read it.
     */
    private var localKey = SceneProtocol.DOCUMENT_LIST.biKey
    /**
     * Holds the last checked tab position, written by checkChangeEnable.
     */
    private var lastCheckId = 0
    private lateinit var tabAdapter: BottomTabAdapter
    private var tabList: MutableList<DrawerTab> = ArrayList()
    /**
     * Maps a page index to the biKey selected on that page's tabs.
     */
    private val biKeyPositionMap: MutableMap<Int, String> = LinkedHashMap()
    /**
     * Holds extra request criteria, sent as the JSON "filter" field only when non-empty;
     * showBottomTab clears it.
     */
    private var filter: MutableMap<String, String> = LinkedHashMap()
    /**
     * Set by initTabStatus; it decides which tab widget setBottomTab fills and whether an open
     * drawer locks open.
     */
    private var showTabLayout = false
    /**
     * The shell layout must be set first so that content_layout can be found, and the subclass
     * view is then inflated into it.
     */
    override fun beforeBindView() {
        setContentView(R.layout.activity_drawer_view)
        super.beforeBindView()
        contentLayout = findViewById(R.id.content_layout)
        val view = View.inflate(
            mContext,
            getContentLayoutId(), null
        )
        contentLayout.addView(view)
    }

    fun setCurrentBiKey(biKey: String) {
        localKey = biKey
    }

    val localBiKey: String
        get() = localKey

    /**
     * Returns an empty map when there is no current adapter or when its lastParams is null.
     */
    fun getLastParams(): Map<String, DrawerFilterSelectedBean> {
        return if (drawerAdapter == null) {
            LinkedHashMap()
        } else drawerAdapter!!.lastParams ?: LinkedHashMap()
    }

    /**
     * An empty key returns null without a lookup; an unknown key also returns null.
     */
    fun getAdapter(biKey: String): BaseDrawerAdapter? {
        if (biKey.isEmpty()) {
            Throwable("BIKEY CAN NOT EMPTY")
            return null
        }
        return mapOf[biKey]
    }

    fun getParamsByKey(biKey: String): Map<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey)
    }

    /**
     * Starts with bi_key set to localKey, then adds each real parameter as JSON text. For example,
     * a param "status" becomes {"bi_key": localKey, "status": "<json>"}. A param named bi_key
     * would overwrite the first entry. With no adapter, the map is empty and has no bi_key.
     */
    val currentParams: Map<String, String>
        get() {
            if (drawerAdapter == null) {
                return LinkedHashMap()
            }
            val params = drawerAdapter!!.getRealParams()
            val data: MutableMap<String, String> = LinkedHashMap()
            data["bi_key"] = localKey
            for ((key, value) in params) {
                data[key] = JsonUtils.getInstance().objectToJson(value)
            }
            return data
        }

    fun getFilterBean(filter: String?): DrawerFilterBean? {
        return drawerAdapter?.getFilterBean(filter)
    }

    fun setFilter(filterParams: MutableMap<String, String>) {
        filter = filterParams
    }

    /**
     * Sets localKey before fetching, so onGetFilterSuccess selects this key's adapter once data
     * arrives.
     */
    fun create(biKey: String, listener: OnGetFilterListener?) {
        localKey = biKey
        setBiKey(biKey, listener)
    }

    /**
     * On the first call it builds an adapter through DrawerHelper. Later calls refresh the stored
     * instance in place and return it, so a RecyclerView already showing it keeps the same object.
     */
    fun createAdapter(biKey: String, bean: DrawerBean): BaseDrawerAdapter {
        var adapter = mapOf[biKey]
        adapter = if (adapter == null) {
            DrawerHelper.createAdapter(mContext, biKey, bean)
        } else {
            refresh(biKey, bean)
            adapter
        }
        mapOf[biKey] = adapter
        return adapter
    }

    /**
     * An empty key is ignored. localKey changes even when no adapter is stored for biKey; in that
     * case the previous adapter stays on screen.
     */
    fun setAdapter(biKey: String) {
        if (biKey.isEmpty()) {
            return
        }
        setAdapter(mapOf[biKey])
        localKey = biKey
        if (mapOf[biKey] != null) {
            mapOf[biKey] = drawerAdapter
        }
    }

    /**
     * A null adapter is ignored. The RecyclerView is re-assigned only when the instance differs,
     * so re-selecting the current key does not rebind the list.
     */
    fun setAdapter(adapter: BaseDrawerAdapter?) {
        if (adapter == null) {
            Throwable("drawerAdapter? can not empty")
            return
        }
        if (drawerAdapter != adapter) {
            drawerAdapter = adapter
            drawerRV.adapter = drawerAdapter
        }
    }

    /**
     * Runs a full fetch for one key, which creates adapters and then selects localKey.
     */
    fun setBiKey(biKey: String, listener: OnGetFilterListener?) {
        val list: MutableList<String> = ArrayList()
        list.add(biKey)
        getFilterList(list, false, listener)
    }

    fun setBiKeys(list: List<String>) {
        getFilterList(list, false, null)
    }

    /**
     * Runs a refresh-only fetch, which updates only adapters that already exist for the key.
     */
    fun refreshData(biKey: String) {
        getFilterList(biKey, true)
    }

    fun setDrawerEnable(enable: Boolean) {
        drawer.setDrawerLockMode(if (enable) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Hides the title for null or empty text.
     */
    fun setTitle(text: String?) {
        if (text == null || text.isEmpty()) {
            drawerTitle.visibility = View.GONE
        } else {
            drawerTitle.text = text
            drawerTitle.visibility = View.VISIBLE
        }
    }

    fun setEnableRefresh(enable: Boolean) {
        rContainer.setEnableRefresh(enable)
    }

    /**
     * 多列表数据时，设置tab数据并选中第position项
     *
     * @param list     List<DrawerTab>   tab的数据容器
     * @param position int    设定选中第几项tab
     * @param index    int    页面序号，用于判断tab样式并记录对应的biKey
     */
    fun setBottomTab(list: MutableList<DrawerTab>, position: Int, index: Int) {
        // This same list instance is handed to BottomTabAdapter in the CustomTabView branch, so
        // the two stay in step.
        this.tabList = list
        initTabStatus(index)
        if (showTabLayout) {
            drawerTabLayout.removeAllTabs()
            var i = 0
            val size = this.tabList.size
            while (i < size) {
                drawerTabLayout.addTab(
                    drawerTabLayout.newTab().setTag(i)
                        .setText(
                            this.tabList[i].name
                        )
                )
                i++
            }
            // A position outside the list selects nothing and leaves biKeyPositionMap unchanged
            // for this index.
            if (list.isNotEmpty() && list.size > position) {
                val tab = drawerTabLayout.getTabAt(position)
                tab?.select()
                biKeyPositionMap[index] = this.tabList[position].biKey
            }
        } else {
            tabAdapter.setData(this.tabList)
            mCTVTabs.notifyDataSetChange()
            if (list.isNotEmpty() && list.size > position) {
                mCTVTabs.check(position)
                biKeyPositionMap[index] = this.tabList[position].biKey
            }
        }
    }

    /**
     * 多列表数据时，设置tab数据并选中biKey与currentKey相同的一项
     *
     * @param list       List<DrawerTab>数据容器
     * @param currentKey String     需要选中的tab的biKey
     * @param index      int     页面序号，用于判断tab样式并记录对应的biKey
     */
    fun setBottomTab(list: MutableList<DrawerTab>, currentKey: String, index: Int) {
        // Same as the positional overload, except that the selection comes from matching biKey
        // against currentKey.
        this.tabList = list
        initTabStatus(index)
        if (showTabLayout) {
            drawerTabLayout.removeAllTabs()
            var i = 0
            val size = this.tabList.size
            while (i < size) {
                drawerTabLayout.addTab(
                    drawerTabLayout.newTab().setTag(i)
                        .setText(this.tabList[i].name)
                )
                // The loop runs to the end, so with duplicate biKeys the last match ends up
                // selected in this branch.
                if (this.tabList[i].biKey == currentKey) {
                    drawerTabLayout.getTabAt(i)?.select()
                    biKeyPositionMap[index] = currentKey
                }
                i++
            }
        } else {
            tabAdapter.setData(this.tabList)
            mCTVTabs.notifyDataSetChange()
            val size = this.tabList.size
            for (i in 0 until size) {
                if (this.tabList[i].biKey == currentKey) {
                    mCTVTabs.check(i)
                    biKeyPositionMap[index] = currentKey
                    // Stops at the first match, unlike the TabLayout branch. If nothing matches,
                    // nothing is checked and the map is unchanged.
                    return
                }
            }
        }
    }

    fun refreshAdapter() {
        if (drawerAdapter != null) {
            drawerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Also discards the filter criteria, so later fetches send none until setFilter is called
     * again.
     */
    fun showBottomTab(show: Boolean) {
        filter.clear()
        mFlCTVTabs.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Empty string when no adapter is shown.
     */
    val showTitle: String
        get() = if (drawerAdapter == null) "" else drawerAdapter!!.getTitle()

    val subTitle: String
        get() = if (drawerAdapter == null) "" else drawerAdapter!!.getSubTitle()
    fun drawerStateChange() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }

    /**
     * An empty localKey is not recorded.
     */
    fun saveCurrentKey(position: Int) {
        if (localKey.isNotEmpty()) {
            biKeyPositionMap[position] = localKey
        }
    }

    fun getCurrentKey(position: Int): String? {
        return biKeyPositionMap[position]
    }

    /**
     * True when the current adapter reports that its parameters are not the same (isSame); false
     * with no adapter.
     */
    val isParamsFilter: Boolean
        get() = if (drawerAdapter == null) false else !drawerAdapter!!.isSame()

    fun refreshLastParams() {
        if (drawerAdapter != null) {
            drawerAdapter!!.refreshLastParams()
        }
    }

    /**
     * Unlike the property, a difference also calls setLastParams on that key's adapter. An unknown
     * key returns false.
     */
    fun isParamsFilter(biKey: String): Boolean {
        val adapter = mapOf[biKey] ?: return false
        return if (adapter.isSame()) {
            false
        } else {
            adapter.setLastParams()
            true
        }
    }

    fun refreshAdapter(biKey: String) {
        val adapter = mapOf[biKey]
        adapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing for a key without an adapter; otherwise DrawerHelper updates that adapter's
     * data in place.
     */
    fun refresh(biKey: String, bean: DrawerBean) {
        if (mapOf[biKey] == null) {
            return
        }
        DrawerHelper.refreshAdapterData(
            mapOf[biKey]!!,
            biKey,
            bean
        )
    }

    /**
     * Refresh-only fetch; on failure the listener is not called, because onError only stops the
     * spinner in this mode.
     */
    fun refreshData(biKey: String, listener: OnGetFilterListener) {
        val list: MutableList<String> = ArrayList()
        list.add(biKey)
        getFilterList(list, true, listener)
    }

    /**
     * Full fetch, so adapters are created or refreshed, localKey is reselected, and the listener
     * runs after success or after the error fallback.
     */
    fun refreshData(list: List<String>, listener: OnGetFilterListener) {
        getFilterList(list, false, listener)
    }

    fun refreshData(list: List<String>) {
        getFilterList(list, true, null)
    }

    fun saveCurrentKey(position: Int, biKey: String) {
        biKeyPositionMap[position] = biKey
    }

    /**
     * initBottomContainer creates tabAdapter, so setBottomTab can only be used after onCreate has
     * run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        initDrawer()
        initTouch()
        initRefreshContainer()
        initBottomContainer()
    }

    /**
     * The CustomTabView is fixed at 300dp wide. TabLayout tabs carry their tabList index as the
     * tag set in setBottomTab, and selecting one switches the drawer adapter.
     */
    private fun initBottomContainer() {
        mFlCTVTabs.visibility = View.GONE
        tabAdapter = BottomTabAdapter(tabList)
        mCTVTabs.setTotalWidth(DensityUtil.dip2px(mContext, 300f))
        mCTVTabs.setAdapter(tabAdapter)
        mCTVTabs.setOnCheckedChangeListener(this)
        drawerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setAdapter(tabList[tab?.tag as Int].biKey)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * In TabLayout mode an opened drawer is locked open and unlocked again on close. Closing also
     * runs the subclass hook, records the current parameters as the last ones, and hides the
     * keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                if (showTabLayout) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                }
                drawerAdapter?.notifyDataSetChanged()
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerClosed()
                drawerAdapter?.setLastParams()
                AndroidUtil.hideKeyboard(rContainer)
                if (showTabLayout) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * Any ACTION_DOWN on the drawer layout closes every drawer before the event goes to
     * DrawerLayout's own handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        drawer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                drawer.closeDrawers()
            }
            drawer.onTouchEvent(event)
        }
    }

    /**
     * Pull-to-refresh runs a full fetch for localKey. Change animations are turned off so
     * notifyDataSetChanged does not cross-fade items; the cast assumes the default
     * SimpleItemAnimator subclass.
     */
    private fun initRefreshContainer() {
        rContainer.setTargetView(drawerRV)
        rContainer.setRefreshStyle(100)
        rContainer.setEnableRefresh(true)
        rContainer.setEnableLoadMore(false)
        rContainer.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                super.onRefresh(refreshLayout)
                getFilterList(localKey, false)
            }
        })
        drawerRV.addItemDecoration(
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(mContext, R.color.gray_38)
            )
        )
        (drawerRV.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // 仅第一页且语言不是简体/繁体中文时使用TabLayout，否则使用CustomTabView
    private fun initTabStatus(index: Int) {
        // A missing language value falls into the CustomTabView branch; any page index other than
        // 0 does as well.
        val curLanguage = DataCenterManager.appDataObject.get("language_key")
        if (index == 0 && curLanguage != null && "chs" != curLanguage && "cht" != curLanguage) {
            showTabLayout = true
            drawerTabLayout.visibility = View.VISIBLE
            mCTVTabs.visibility = View.GONE
        } else {
            showTabLayout = false
            drawerTabLayout.visibility = View.GONE
            mCTVTabs.visibility = View.VISIBLE
        }
    }

    /**
     * Search-refresh events are cast without checking to Tuple2<DrawerFilterBean, Int> and go only
     * to the adapter currently shown.
     */
    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_FILTER_SEARCH_REFRESH) {
            val tuple = baseEvent.data as Tuple2<DrawerFilterBean, Int>
            drawerAdapter?.updateSearchResult(tuple)
        }
    }

    /**
     * biKeys are sent as a JSON array, and the subscription is added to subscriptions. In
     * refresh-only mode only keys that are both in the response and already in mapOf are updated.
     * A full fetch rebuilds through onGetFilterSuccess.
     */
    private fun getFilterList(list: List<String>, onlyRefresh: Boolean, listener: OnGetFilterListener?) {
        val params = Zennelia.ParamsBuilder()
        if (!filter.isEmpty()) {
            params.put("filter", JsonUtils.getInstance().objectToJson(filter))
        }
        params.put("biKeys", JsonUtils.getInstance().objectToJson(list))
        Zennelia.Account().getFilterList(params.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : Observer<DrawerResponse> {
                override fun onSubscribe(d: Disposable) {
                    subscriptions.add(d)
                }

                override fun onNext(response: DrawerResponse) {
                    // The response is saved before any branch, so the data is stored in both
                    // modes.
                    DrawerDataHandle.saveDrawerData(response.data)
                    if (onlyRefresh) {
                        for (biKey in list) {
                            if (response.data != null && !response.data!!.isEmpty()) {
                                val drawerBean = response.data!![biKey]
                                if (drawerBean != null) {
                                    refresh(biKey, drawerBean)
                                }
                            }
                        }
                    } else {
                        onGetFilterSuccess(response)
                    }
                    // Stops the spinner and notifies the listener after either branch has applied
                    // the data.
                    rContainer.finishRefreshing()
                    if (listener != null) {
                        listener.onSuccess()
                    }
                }

                override fun onError(e: Throwable) {
                    if (onlyRefresh) {
                        rContainer.finishRefreshing()
                    } else {
                        // On failure, a full fetch falls back to DrawerDataHandle data for the
                        // same keys. The error is shown only when that fallback is empty. The
                        // listener still gets onSuccess in both cases.
                        val response = DrawerDataHandle.getDrawerResponse(list)
                        if (response.data != null && !response.data!!.isEmpty()) {
                            onGetFilterSuccess(response)
                        } else {
                            toast(e.message)
                        }
                        rContainer.finishRefreshing()
                        if (listener != null) {
                            listener.onSuccess()
                        }
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Creates or refreshes an adapter for every key in the response, then shows localKey's adapter
     * if one exists.
     */
    private fun onGetFilterSuccess(response: DrawerResponse) {
        if (response.data != null) {
            for ((key, value) in response.data!!) {
                createAdapter(key, value)
            }
        }
        if (localKey.isNotEmpty()) {
            setAdapter(localKey)
        }
    }

    private fun toast(message: String?) {
        if (message == null || message.isEmpty()) {
            return
        }
        ToastUtils.showShort(mContext, message)
    }

    private fun checkChangeEnable(biKey: String, checkId: Int) {
        lastCheckId = checkId
        setAdapter(biKey)
    }

    /**
     * checkedId is used directly as an index into tabList, matching the position passed to
     * mCTVTabs.check.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        checkChangeEnable(tabList[checkedId].biKey, checkedId)
    }

    private fun getFilterList(biKey: String, onlyRefresh: Boolean) {
        val list: MutableList<String> = ArrayList()
        list.add(biKey)
        getFilterList(list, onlyRefresh, null)
    }

    /**
     * Called after a successful full or refresh-only fetch, or after a failed full fetch.
     */
    interface OnGetFilterListener {
        fun onSuccess()
    }

    /**
     * Releases the per-key adapters, tabs and page selections, then lets the current adapter check
     * its parameters.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapOf.clear()
        tabList.clear()
        biKeyPositionMap.clear()
        drawerAdapter?.checkParams()
    }

    val drawerLayout: DrawerLayout
        get() {
            return drawer
        }

    /**
     * Reads whatever list it holds at call time. setData swaps the list without notifying, so
     * callers follow it with notifyDataSetChange. getItem expects a non-null list.
     */
    inner class BottomTabAdapter(var list: List<DrawerTab>?) : CustomTabView.TabAdapter {
        override fun getCount(): Int {
            return if (list != null) list!!.size else 0
        }

        override fun getItem(pos: Int): String {
            return list!![pos].name
        }

        fun setData(tabList: List<DrawerTab>) {
            list = tabList
        }
    }

}
