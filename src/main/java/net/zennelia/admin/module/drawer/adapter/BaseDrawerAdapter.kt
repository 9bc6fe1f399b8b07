/*
 * Drives a node-tree filter drawer. Four node providers render the rows, and getItemType maps each
 * bean class to a type number. Selection state is stored per biKey through DrawerDataHandle, and
 * the adapter reads it back for params, titles and local text options. lastParams keeps a snapshot
 * of the stored params so that isSame can detect changes; setLastParams and replaceLastParams also
 * store the non-empty entries of localSelectKeyTextOptionMap. toSearch posts a sticky event and
 * then opens the search screen, and updateSearchResult writes the returned bean back at its
 * position, saves it and redraws that row.
 */
package net.zennelia.admin.module.drawer.adapter

import android.content.Context
import android.content.Intent

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchTextBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchTextProvider
import net.selderix.mcxd.ui.module.drawer.OnDrawerItemClickListener
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.zennelia.admin.module.drawer.DrawerRootProvider
import net.zennelia.admin.module.drawer.DrawerSearchActivity
import net.zennelia.admin.module.drawer.DrawerSearchProvider
import net.zennelia.admin.module.drawer.DrawerSubItemProvider
import net.zennelia.admin.module.drawer.data.DrawerDataHandle

class BaseDrawerAdapter(cont: Context, listOf: List<DrawerFilterBean>, key: String) :
    BaseNodeAdapter(listOf as MutableList<BaseNode>) {
    internal var mContext: Context = cont
    /**
     * Reused buffer: getList clears and refills this one instance on every call, so a list it
     * returned earlier changes when getList is called again.
     */
    private var list: MutableList<DrawerFilterBean> = ArrayList()
    private val biKey: String
    private val drawerRootProvider = DrawerRootProvider()
    private val drawerSubItemProvider = DrawerSubItemProvider()
    private val drawerSearchProvider = DrawerSearchProvider()
    /**
     * Maps a selectKey to a text option that is not yet stored; entries with an empty value are
     * skipped when setLastParams or replaceLastParams store them.
     */
    var localSelectKeyTextOptionMap: MutableMap<String, String> = LinkedHashMap()

    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }

    var lastParams: Map<String, DrawerFilterSelectedBean>? = null
        private set

    init {
        biKey = key
        // Snapshot of the params stored at construction, which isSame later compares against.
        lastParams = getParams()
        addNodeProvider(drawerRootProvider)
        addNodeProvider(drawerSubItemProvider)
        addNodeProvider(drawerSearchProvider)
        addNodeProvider(DrawerSearchTextProvider())
    }

    fun checkParams() {
        DrawerDataHandle.checkParams(biKey, getList())
    }

    fun clearLocalTextOptions(selectKey: String) {
        DrawerDataHandle.clearLocalTextOption(biKey, selectKey)
    }

    /**
     * Returns the first filter group whose selectKey equals filter; a null or empty filter, or a
     * key that no group has, gives null.
     */
    fun getFilterBean(filter: String?): DrawerFilterBean? {
        if (!filter.isNullOrEmpty()) {
            val filters = getList()
            if (filters.isNotEmpty()) {
                for (bean in filters) {
                    if (bean.selectKey == filter) {
                        return bean
                    }
                }
            }
        }
        return null
    }


    /**
     * Type follows the node's class, e.g. a DrawerOptionBean at position gives 3 and any unlisted
     * node class gives -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is DrawerFilterBean -> {
                1
            }
            is DrawerSearchBean -> {
                2
            }
            is DrawerSearchTextBean -> {
                4
            }
            is DrawerOptionBean -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Keeps only the top-level nodes in data that have children and casts them to
     * DrawerFilterBean; if such a node is another class, the cast throws ClassCastException.
     */
    fun getList(): MutableList<DrawerFilterBean> {
        list.clear()
        for (node in this.data) {
            val childNode = node.childNode
            if (!childNode.isNullOrEmpty()) {
                list.add((node as DrawerFilterBean))
            }
        }
        return list
    }

    fun getLocalTextOptions(selectKey: String): MutableList<String> {
        val localTextOptions = DrawerDataHandle.getLocalTextOptions(biKey, selectKey)
        val list: MutableList<String> = ArrayList()
        for (bean in localTextOptions) {
            list.add(bean.optionKey)
        }
        return list
    }

    fun getParams(): MutableMap<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey)
    }

    fun getParamsStr(): MutableMap<String, String> {
        return DrawerDataHandle.appendParamsStr(biKey)
    }

    fun getRealParams(): MutableMap<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey, true)
    }

    /**
     * Only the "shop_id" group counts, and only when the stored params hold an entry for it;
     * otherwise the result is "".
     */
    fun getSubTitle(): String {
        val filters = getList()
        if (filters.isNotEmpty()) {
            val params = DrawerDataHandle.getParams(biKey)
            for (bean in filters) {
                if (bean.selectKey == "shop_id" && params[bean.selectKey] != null) {
                    return DrawerDataHandle.getSubTitle(mContext, bean, true)
                }
            }
        }

        return ""
    }

    /**
     * Joins group texts with "|". The shop_id text is always added, while other groups count only
     * if their stored bean has options selected and their text is non-empty, e.g. shop text "A"
     * plus a group text "B" gives "A|B".
     */
    fun getTitle(): String {
        val filters = getList()
        if (filters.isNotEmpty()) {
            val sb = StringBuilder()
            val params = DrawerDataHandle.getParams(biKey)
            for (filter in filters) {
                val bean = params[filter.selectKey]
                if (filter.selectKey == "shop_id") {
                    if (sb.isNotEmpty()) {
                        sb.append("|")
                    }
                    sb.append(DrawerDataHandle.getSubTitle(mContext, filter, true))
                    continue
                }
                if (bean != null && bean.hasOptionsSelected()) {
                    val s: String = DrawerDataHandle.getSubTitle(mContext, filter, false)


                    if (sb.isNotEmpty() && s.isNotEmpty()) {
                        sb.append("|")
                    }
                    sb.append(s)
                }
            }
            return sb.toString()
        }

        return ""
    }

    /**
     * Map equality depends on how DrawerFilterSelectedBean implements equals; with no snapshot, it
     * takes and stores one and reports false.
     */
    fun isSame(): Boolean {
        return if (lastParams == null) {
            setLastParams()
            false
        } else {
            lastParams == getParams()
        }
    }

    fun refreshLastParams() {
        lastParams = getParams()
    }

    /**
     * The caller's map becomes the snapshot itself, so later changes to that map also change
     * lastParams; it is then stored together with any pending text options.
     */
    fun replaceLastParams(filter: MutableMap<String, DrawerFilterSelectedBean>) {
        lastParams = filter
        DrawerDataHandle.saveParams(biKey, filter)
        for ((key, value) in localSelectKeyTextOptionMap) {
            if (value.isNotEmpty()) {
                saveLocalTextOption(key, value)
            }
        }
    }

    fun saveLocalTextOption(selectKey: String, key: String) {
        val bean = DrawerOptionBean()
        bean.optionKey = key
        DrawerDataHandle.saveLocalTextOption(biKey, selectKey, bean) // 保存新选中的文本
    }

    fun saveParams() {
        DrawerDataHandle.saveParams(biKey, getList())
    }

    /**
     * Re-reads the stored params into lastParams and writes a copy back under biKey before storing
     * the pending text options.
     */
    fun setLastParams() {
        refreshLastParams()
        DrawerDataHandle.saveParams(biKey, lastParams!!.toMutableMap())
        for ((key, value) in localSelectKeyTextOptionMap) {
            if (value.isNotEmpty()) {
                saveLocalTextOption(key, value)
            }
        }
    }

    fun setListener(listener: OnDrawerItemClickListener) {
        drawerRootProvider.setListener(listener)
        drawerSubItemProvider.setListener(listener)
    }

    /**
     * A sticky post lets the activity started on the next lines still receive the event after it
     * subscribes; the Tuple2 of bean and position matches the argument that updateSearchResult
     * takes.
     */
    fun toSearch(bean: DrawerFilterBean, parentPosition: Int) {
        // 跳转至搜索页面
        RxBus.getInstance()
            .postSticky(BaseEvent(Event.EVENT_FILTER_SEARCH, Tuple2(bean, parentPosition)))
        val intent = Intent(mContext, DrawerSearchActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * tuple2._2 indexes data directly, so the later notifyItemChanged adds headerLayoutCount to
     * turn it into an adapter position.
     */
    fun updateSearchResult(tuple2: Tuple2<DrawerFilterBean, Int>) {
        tuple2._1.isExpanded = false
        collapse(tuple2._2, false, true)

        (data as MutableList<DrawerFilterBean>)[tuple2._2] = tuple2._1

        // 保存参数
        saveParams()
        // The row is redrawn 150 ms later, on the schedulers that RxUtils.applySchedulers sets.
        Observable.just("").delay(150, TimeUnit.MILLISECONDS).compose(RxUtils.applySchedulers())
            .subscribe {
                notifyItemChanged(tuple2._2 + headerLayoutCount)
            }
    }
}
