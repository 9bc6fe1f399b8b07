/*
 * An abstract fragment that puts a drawer of filter options beside a content layout supplied by a
 * subclass. It requests filter definitions from the server for one or more biKeys and stores them
 * through DrawerDataHandle. It keeps one adapter per biKey in a map, and localKey picks which of
 * those adapters the drawer's RecyclerView shows. A bottom tab strip, either a TabLayout or a
 * CustomTabView depending on mode and language, switches localKey and the bound adapter.
 * onViewCreated wires the drawer, touch, list and tab views. Adapters are built with the context
 * saved by create, so create must run before the first fetch returns.
 */
package net.selderix.mcxd.ui.module.drawer

import android.annotation.SuppressLint
import android.content.Context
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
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
import net.selderix.mcxd.ui.module.base.MvpBaseFragment
import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting
import net.selderix.mcxd.ui.widget.CustomTabView
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.RxUtils
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.admin.module.drawer.data.SceneProtocol

/**
 * Base for drawer-filter screens; the subclass supplies the presenter type T, the content layout
 * and the drawerClosed callback, and receives custom-tab check events through onCheckedChanged.
 */
abstract class DrawerBaseFragment<T : BaseHttpPresenter<*>?> : MvpBaseFragment<T>(),
    RadioGroup.OnCheckedChangeListener {
    /**
     * Context handed to create; DrawerHelper.createAdapter uses it for every new adapter.
     */
    private lateinit var outContext: Context
    /**
     * Adapter cache keyed by biKey: createAdapter fills it, setAdapter(biKey), refresh and
     * isParamsFilter(biKey) read it, and onDestroy clears it.
     */
    private val mapOf: MutableMap<String, BaseDrawerAdapter?> = mutableMapOf()
    /**
     * Position most recently checked in the CustomTabView, recorded by checkChangeEnable.
     */
    private var lastCheckId = 0
    /**
     * biKey currently shown in the drawer; it names the storage used for saved user settings and
     * reset, and is sent as "bi_key" in currentParams.
     */
    private var localKey: String = SceneProtocol.DOCUMENT_LIST.biKey
    /**
     * Adapter currently bound to drawerRV; setAdapter replaces it only when a different instance
     * is passed.
     */
    var drawerAdapter: BaseDrawerAdapter? = null

    @BindView(R.id.fl_ctv_tabs)
    lateinit var mFlCTVTabs: FrameLayout

    @BindView(R.id.ctv_tabs)
    lateinit var mCTVTabs: CustomTabView

    @BindView(R.id.drawer_title)
    lateinit var drawerTitle: TextView

    @BindView(R.id.drawer_tab_layout)
    lateinit var drawerTabLayout: TabLayout

    @BindView(R.id.recyclerView)
    lateinit var drawerRV: RecyclerView

    /**
     * Found by hand in beforeBindView rather than bound, because the subclass content is inflated
     * into it before binding runs.
     */
    lateinit var contentLayout: FrameLayout
    /**
     * Tabs behind both tab widgets; TabLayout tags and CustomTabView checked ids are used as
     * indexes into this list.
     */
    private var tabList: MutableList<DrawerTab> = mutableListOf()

    @BindView(R.id.drawer_layout)
    lateinit var drawer: DrawerLayout

    @BindView(R.id.swipe_layout)
    lateinit var swipeLayout: SwipeRefreshLayout

    @BindView(R.id.layout_reset)
    lateinit var resetChooseLayout: ResetChooseLayout

    /**
     * Maps a caller-supplied index (the index argument of setBottomTab or saveCurrentKey) to the
     * biKey chosen for it.
     */
    private val biKeyPositionMap = mutableMapOf<Int, String>()

    /**
     * This class only ever sets it to true, when a saved filter is picked in the reset/choose
     * layout.
     */
    var isChooseSaveFilter = false
    /**
     * True when the TabLayout is shown instead of the CustomTabView; in that mode the drawer is
     * locked open while it is open.
     */
    private var showTabLayout = false
    /**
     * Extra request parameters; when non-empty they are sent as a JSON string under "filter" with
     * every filter-list request.
     */
    private var filter = mutableMapOf<String, String>()

    /**
     * Layout the subclass wants inflated into content_layout.
     */
    @get:LayoutRes
    abstract val contentLayoutId: Int

    /**
     * Called after a filter-list request finishes: on every success, and on an error only for
     * non-refresh requests.
     */
    interface OnGetFilterListener {
        fun onSuccess()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_drawer_base
    }

    /**
     * Inflates the subclass content into content_layout before the base binding step runs, so
     * those views exist once binding happens.
     */
    override fun beforeBindView(mView: View) {
        contentLayout = mView.findViewById<FrameLayout>(R.id.content_layout)
        val contentView = View.inflate(mContext, contentLayoutId, null)
        contentLayout.addView(contentView)
        super.beforeBindView(mView)
    }

    /**
     * Hides the custom-tab container, gives the CustomTabView a 300dp total width and the shared
     * tab adapter, and makes TabLayout selections switch the adapter.
     */
    private fun initBottomContainer() {
        mFlCTVTabs.visibility = View.GONE
        tabAdapter = BottomTabAdapter(tabList)
        mCTVTabs.setTotalWidth(DensityUtil.dip2px(mContext, 300F))
        mCTVTabs.setAdapter(tabAdapter)
        mCTVTabs.setOnCheckedChangeListener(this)

        drawerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag is the list index set in setBottomTab, so it maps straight back to the
                // tab's biKey.
                setAdapter(tabList[tab?.tag as Int].biKey)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * initDrawer
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                if (showTabLayout) {
                    // Locked open so a swipe cannot close it in TabLayout mode; onDrawerClosed
                    // unlocks it again.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                }
                resetChooseLayout.setList(DrawerDataHandle.getUserSettingParams(localKey)).updateBiKey(localKey)
                drawerAdapter?.notifyDataSetChanged()
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerClosed()
                drawerAdapter?.setLastParams()
                AndroidUtil.hideKeyboard(drawer)
                if (showTabLayout) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * initRecyclerView
     */
    private fun initRecyclerView() {
        drawerRV.addItemDecoration(
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(
                    mContext, R.color.gray_38
                )
            )
        )
        // Turning off change animations stops rows from cross-fading whenever the adapter notifies
        // item changes.
        val itemAnimator = drawerRV.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        swipeLayout.setOnRefreshListener { onRefresh() }
    }

    /**
     * init ResetChooseLayout
     */
    private fun initResetChooseLayout() {
        // Wires the reset/choose layout to the current adapter and localKey; setAdapter calls this
        // again each time the adapter changes, so the listener always acts on the bound adapter.
        if (mContext != null) {
            resetChooseLayout.setListener(object : ResetChooseListener {
                override fun resetClick() {
                    // Reset stores an empty selection map for localKey, then refetches that key in
                    // refresh-only mode so the cached adapter is rebuilt from clean data.
                    val map: MutableMap<String, DrawerFilterSelectedBean> = LinkedHashMap()
                    DrawerDataHandle.saveParams(localKey, map)
                    refreshData(localKey)
                }

                override fun save(drawerUserSetting: DrawerUserSetting?) {
                    // Params are refreshed first so the saved setting holds the selection
                    // currently on screen, together with the adapter's title.
                    drawerAdapter?.refreshLastParams()
                    val lastParams = drawerAdapter?.lastParams
                    if (lastParams != null) {
                        DrawerDataHandle.saveOnlyOneUserSettingParams(
                            localKey,
                            DrawerUserSetting(lastParams.toMutableMap(), drawerAdapter!!.getTitle())
                        )
                        resetChooseLayout.setList(DrawerDataHandle.getUserSettingParams(localKey))
                    }
                }

                override fun onFilterClick(drawerUserSetting: DrawerUserSetting) {
                    // Choosing a saved filter replaces the adapter's params with the saved data
                    // and refetches localKey with a spinner.
                    isChooseSaveFilter = true
                    drawerAdapter?.let {
                        it.replaceLastParams(drawerUserSetting.data)
                        onRefresh()
                    }
                }

                override fun onFilterDeleteClick(drawerUserSetting: DrawerUserSetting) {
                    DrawerDataHandle.removeUserSettingParams(localKey, drawerUserSetting)
                }

                override fun layoutState(show: Boolean) {
                    // The listener can fire before views are bound, hence the isInitialized check
                    // before toggling pull-to-refresh.
                    if (this@DrawerBaseFragment::swipeLayout.isInitialized) {
                        swipeLayout.isEnabled = show
                    }
                }
            })
        }
    }

    /**
     * initTouch
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // Any touch-down that reaches the drawer view closes all drawers, then the event is still
        // passed to the drawer's own handling.
        drawer.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                drawer.closeDrawers()
            }
            drawer.onTouchEvent(event)
        }
    }

    /**
     * Shows the tab layout or the custom tab view, depending on the mode and the app language
     */
    private fun initTabStatus(bottomMode: Int) {
        val language = DataCenterManager.appDataObject["language_key"]
        if (bottomMode == 0 && language != null && "chs" != language && "cht" != language) {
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
     * Called first in onDrawerClosed, before the adapter restores its last params.
     */
    abstract fun drawerClosed()

    /**
     * Toggles the start-side drawer.
     */
    fun drawerStateChange() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        when (eventCode) {
            // Hands the search result tuple (filter bean and an Int) to the bound adapter; nothing
            // happens when no adapter is bound.
            Event.EVENT_FILTER_SEARCH_REFRESH -> {
                val data: Tuple2<DrawerFilterBean, Int> =
                    (baseEvent.data as Tuple2<DrawerFilterBean, Int>)
                drawerAdapter?.updateSearchResult(data)
            }
        }
    }

    /**
     * Returns the cached adapter for biKey, or null for an empty or unknown key.
     */
    fun getAdapter(biKey: String): BaseDrawerAdapter? {
        if (biKey.isEmpty()) {
            Throwable("BIKEY CAN NOT EMPTY")
            return null
        }
        return mapOf[biKey]
    }

    /**
     * A null adapter is ignored; on a real change the RecyclerView is rebound if already bound and
     * the reset listener is rewired.
     */
    fun setAdapter(adapter: BaseDrawerAdapter?) {
        if (adapter == null) {
            Throwable("drawerAdapter? can not empty")
            return
        }
        if (drawerAdapter != adapter) {
            drawerAdapter = adapter
            if (this::drawerRV.isInitialized) {
                drawerRV.adapter = drawerAdapter
            }
            initResetChooseLayout()
        }
    }

    /**
     * Empty map when no adapter is bound.
     */
    fun getLastParams(): Map<String, DrawerFilterSelectedBean> {
        return if (drawerAdapter == null) mutableMapOf() else drawerAdapter?.lastParams!!
    }

    /**
     * True when the bound adapter reports its params differ (isSame false); false with no adapter.
     */
    val isParamsFilter: Boolean
        get() = if (drawerAdapter == null) false else !drawerAdapter!!.isSame()

    /**
     * Unlike the property, this also calls setLastParams on that adapter when its params differ,
     * so a second call right after may return false.
     */
    fun isParamsFilter(biKey: String): Boolean {
        val baseDrawerAdapter = mapOf[biKey]
                ?: return false
        return if (!baseDrawerAdapter.isSame()) {
            baseDrawerAdapter.setLastParams()
            true
        } else {
            false
        }
    }

    /**
     * Reads the stored params for biKey from DrawerDataHandle, not from any adapter.
     */
    fun getParamsByKey(biKey: String): Map<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey)
    }

    /**
     * Both titles fall back to an empty string when no adapter is bound.
     */
    val showTitle: String
        get() = drawerAdapter?.getTitle() ?: ""
    val subTitle: String
        get() = drawerAdapter?.getSubTitle() ?: ""

    fun refreshLastParams() {
        drawerAdapter?.refreshLastParams()
    }

    /**
     * Keeps the map itself, so later changes by the caller show up in the next request.
     */
    fun setFilter(filterParams: MutableMap<String, String>) {
        filter = filterParams
    }

    fun refreshAdapter() {
        drawerAdapter?.notifyDataSetChanged()
    }

    fun refreshAdapter(biKey: String) {
        mapOf[biKey]?.notifyDataSetChanged()
    }

    /**
     * Example: localKey "K" and real params {a: bean} give {"bi_key": "K", "a": JSON of bean};
     * bi_key comes first by insertion order, and a real-params key named "bi_key" would overwrite
     * it.
     */
    val currentParams: Map<String, String>
        get() {
            drawerAdapter ?: return LinkedHashMap()
            val params: MutableMap<String, String> = LinkedHashMap()
            val map = drawerAdapter!!.getRealParams()
            params["bi_key"] = localKey
            for ((key, selectedBean) in map) {
                val value = JsonUtils.getInstance().objectToJson(selectedBean)
                params[key] = value
            }
            return params
        }

    /**
     * 下拉获取筛选数据重置
     */
    private fun onRefresh() {
        swipeLayout.isRefreshing = true
        getFilterList(localKey, false)
    }

    fun setEnableRefresh(enable: Boolean) {
        swipeLayout.isEnabled = enable
    }

    /**
     * Null when nothing was saved for that position.
     */
    fun getCurrentKey(position: Int): String? {
        return biKeyPositionMap[position]
    }

    /**
     * Ignored before binding; a null or empty text hides the title view.
     */
    fun setDrawerTitle(text: String?) {
        if (this::drawerTitle.isInitialized) {
            if (text.isNullOrEmpty()) {
                drawerTitle.visibility = View.GONE
            } else {
                drawerTitle.visibility = View.VISIBLE
                drawerTitle.text = text
            }
        }
    }

    /**
     * Skipped while localKey is empty, so an empty key is never stored.
     */
    fun saveCurrentKey(position: Int) {
        if (localKey.isNotEmpty()) {
            biKeyPositionMap[position] = localKey
        }
    }

    fun saveCurrentKey(position: Int, biKey: String) {
        biKeyPositionMap[position] = biKey
    }

    val drawerLayout: DrawerLayout
        get() = drawer

    /**
     * Updates a cached adapter's data in place; does nothing when no adapter exists for biKey.
     */
    fun refresh(biKey: String, bean: DrawerBean) {
        if (mapOf[biKey] != null) {
            DrawerHelper.refreshAdapterData(mapOf[biKey]!!, biKey, bean)
        }
    }

    fun setAdapterItemListener(listener: OnDrawerItemClickListener) {
        drawerAdapter?.setListener(listener)
    }

    /**
     * Wraps a single key in a list and fetches without a listener.
     */
    private fun getFilterList(biKey: String, onlyRefresh: Boolean) {
        val list = mutableListOf<String>()
        list.add(biKey)
        getFilterList(list, onlyRefresh, null)
    }

    /**
     * Null or empty messages show no toast.
     */
    private fun toast(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.showShort(mContext, message)
        }
    }

    /**
     * Order: views are bound by super first; receiveEvent makes onReceiveEvent get events; the tab
     * views and tabAdapter must be set up before setBottomTab is used.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveEvent()
        initDrawer()
        initTouch()
        initRecyclerView()
        initBottomContainer()
    }

    /**
     * Saves the context used for adapter creation and makes biKey current before the fetch, so the
     * result binds that key's adapter.
     */
    fun create(biKey: String, listener: OnGetFilterListener?, context: Context) {
        outContext = context
        localKey = biKey
        setBiKey(biKey, listener)
    }

    /**
     * Full fetch of biKey without changing localKey; the bound adapter is still the one for
     * localKey.
     */
    fun setBiKey(biKey: String, listener: OnGetFilterListener?) {
        val list = mutableListOf<String>()
        list.add(biKey)
        getFilterList(list, false, listener)
    }

    /**
     * Supplies tab names to the CustomTabView; the count is 0 while the list is null.
     */
    inner class BottomTabAdapter : CustomTabView.TabAdapter {
        var list: MutableList<DrawerTab>? = null

        constructor(list: MutableList<DrawerTab>?) {
            this.list = list
        }

        fun setData(tabList: MutableList<DrawerTab>) {
            this.list = tabList
        }

        override fun getItem(pos: Int): String {
            return list!![pos].name
        }

        override fun getCount(): Int {
            return if (list != null) list!!.size else 0
        }
    }

    fun setCurrentBiKey(biKey: String) {
        localKey = biKey
    }

    fun getLocalBiKey(): String {
        return localKey
    }

    /**
     * Set in initBottomContainer; setBottomTab uses it in CustomTabView mode.
     */
    private lateinit var tabAdapter: BottomTabAdapter
    /**
     * checkedId is used as the tab's index in tabList, so CustomTabView ids are expected to equal
     * positions.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        checkChangeEnable(tabList[checkedId].biKey, checkedId)
    }

    private fun checkChangeEnable(biKey: String, position: Int) {
        lastCheckId = position
        setAdapter(biKey)
    }

    /**
     * An empty key is ignored; localKey changes even when no adapter is cached yet, so the next
     * successful full fetch binds it.
     */
    fun setAdapter(biKey: String) {
        if (biKey.isEmpty()) {
            return
        }
        setAdapter(mapOf[biKey])
        localKey = biKey
    }

    /**
     * Refresh-only fetch with spinner: only already cached adapters whose keys are returned get
     * new data, and no adapter is created or rebound.
     */
    fun refreshData(biKey: String) {
        swipeLayout.isRefreshing = true
        getFilterList(biKey, true)
    }

    /**
     * Same refresh-only fetch but without the spinner, calling listener on success.
     */
    fun refreshData(biKey: String, listener: OnGetFilterListener) {
        val list = mutableListOf<String>()
        list.add(biKey)
        getFilterList(list, true, listener)
    }

    fun refreshData(list: List<String>) {
        getFilterList(list, true, null)
    }

    /**
     * Example: three tabs with position 1 selects the second tab and stores its biKey under index;
     * position 3 selects nothing. index also picks the tab mode through initTabStatus.
     */
    fun setBottomTab(list: MutableList<DrawerTab>, position: Int, index: Int) {
        tabList = list
        initTabStatus(index)
        if (showTabLayout) {
            drawerTabLayout.removeAllTabs()
            for (i in list.indices) {
                drawerTabLayout.addTab(drawerTabLayout.newTab().setTag(i).setText(list[i].name))
            }
            if (list.isNotEmpty() && list.size > position) {
                drawerTabLayout.getTabAt(position)?.select()
                biKeyPositionMap[index] = tabList[position].biKey
            }
        } else {
            tabAdapter.setData(list)
            mCTVTabs.notifyDataSetChange()
            if (list.isNotEmpty() && list.size > position) {
                mCTVTabs.check(position)
                biKeyPositionMap[index] = tabList[position].biKey
            }
        }

    }

    /**
     * Selects tabs by biKey; in TabLayout mode every matching tab is selected in turn, while the
     * CustomTabView stops at the first match.
     */
    fun setBottomTab(list: MutableList<DrawerTab>, currentKey: String, index: Int) {
        tabList = list
        initTabStatus(index)
        if (showTabLayout) {
            drawerTabLayout.removeAllTabs()
            for (i in list.indices) {
                drawerTabLayout.addTab(drawerTabLayout.newTab().setTag(i).setText(list[i].name))
                if (list[i].biKey == currentKey) {
                    drawerTabLayout.getTabAt(i)?.select()
                    biKeyPositionMap[index] = currentKey
                }
            }
        } else {
            tabAdapter.setData(list)
            mCTVTabs.notifyDataSetChange()
            for (i in list.indices) {
                if (list[i].biKey == currentKey) {
                    mCTVTabs.check(i)
                    biKeyPositionMap[index] = currentKey
                    break
                }
            }
        }

    }

    /**
     * Full fetch for several keys: adapters are created or refreshed and localKey's adapter is
     * bound.
     */
    fun setBiKeys(list: List<String>) {
        getFilterList(list, false, null)
    }

    /**
     * Despite the name this runs a full fetch, like setBiKeys, then calls listener.
     */
    fun refreshData(list: List<String>, listener: OnGetFilterListener) {
        getFilterList(list, false, listener)
    }

    /**
     * Sends biKeys (and filter if set) as JSON and stores every response through DrawerDataHandle.
     * onlyRefresh chooses between updating cached adapters and a full rebuild with rebinding.
     */
    private fun getFilterList(biKeys: List<String>, onlyRefresh: Boolean, listener: OnGetFilterListener?) {
        val builder = Zennelia.ParamsBuilder()
        if (filter.isNotEmpty()) {
            builder.put("filter", JsonUtils.getInstance().objectToJson(filter))
        }
        builder.put("biKeys", JsonUtils.getInstance().objectToJson(biKeys))
        Zennelia.Account().getFilterList(builder.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : Observer<DrawerResponse> {
                override fun onSubscribe(d: Disposable) {
                    // Registered with subscriptions so the request is tracked with the fragment's
                    // other subscriptions.
                    subscriptions.add(d)
                }

                override fun onNext(drawerBean: DrawerResponse) {
                    DrawerDataHandle.saveDrawerData(drawerBean.data)
                    if (onlyRefresh) {
                        // Only keys that were requested, returned in the response and already
                        // cached as adapters get updated.
                        for (k in biKeys) {
                            if (drawerBean.data?.isNotEmpty() == true) {
                                val sortBean = drawerBean.data!![k]
                                if (sortBean != null) {
                                    refresh(k, sortBean)
                                }
                            }
                        }
                    } else {
                        onGetFilterSuccess(drawerBean)
                    }
                    // Responses can arrive before views are bound, so the spinner is stopped only
                    // after the isInitialized check.
                    if (this@DrawerBaseFragment::swipeLayout.isInitialized) {
                        swipeLayout.isRefreshing = false
                    }
                    listener?.onSuccess()
                }

                override fun onError(e: Throwable) {
                    // A failed refresh only stops the spinner and never calls listener; a failed
                    // full fetch falls back to stored data for the same keys and shows the error
                    // toast only when none exists.
                    if (onlyRefresh) {
                        if (this@DrawerBaseFragment::swipeLayout.isInitialized) {
                            swipeLayout.isRefreshing = false
                        }
                    } else {
                        val data: DrawerResponse? = DrawerDataHandle.getDrawerResponse(biKeys)
                        if (data?.data.isNullOrEmpty()) {
                            toast(e.message)
                        } else {
                            onGetFilterSuccess(data!!)
                        }
                        if (this@DrawerBaseFragment::swipeLayout.isInitialized) {
                            swipeLayout.isRefreshing = false
                        }
                        listener?.onSuccess()
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Creates or refreshes one adapter per returned key, then binds the adapter for localKey if it
     * is set.
     */
    private fun onGetFilterSuccess(drawerBean: DrawerResponse) {
        drawerBean.data?.entries?.forEach {
            createAdapter(it.key, it.value)
        }
        if (localKey.isNotEmpty()) {
            setAdapter(localKey)
        }
    }

    /**
     * Clears the adapter cache, tabs and position map, then calls checkParams on the last bound
     * adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapOf.clear()
        tabList?.clear()
        biKeyPositionMap.clear()
        drawerAdapter?.checkParams()
    }

    /**
     * Disabling locks the drawer closed; enabling unlocks it.
     */
    fun setDrawerEnable(enable: Boolean) {
        drawer.setDrawerLockMode(if (enable) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun getFilterBean(filter: String?): DrawerFilterBean? {
        return drawerAdapter?.getFilterBean(filter)
    }

    /**
     * Reuses a cached adapter after refreshing its data, or builds one with the context saved by
     * create; either way the result is stored under biKey.
     */
    fun createAdapter(biKey: String, bean: DrawerBean): BaseDrawerAdapter {
        var baseDrawerAdapter = mapOf[biKey]
        if (baseDrawerAdapter == null) {
            baseDrawerAdapter = DrawerHelper.createAdapter(outContext, biKey, bean)
        } else {
            refresh(biKey, bean)
        }
        mapOf[biKey] = baseDrawerAdapter
        return baseDrawerAdapter
    }
}
