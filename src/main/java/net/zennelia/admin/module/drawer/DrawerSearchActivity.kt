/*
 * Lets the user search and pick options of one drawer filter, then posts the edited filter back.
 * The filter arrives by sticky event and is cloned into sourceBean. Its options feed cacheData,
 * the list the adapter shows: a select-all row sits on top in multi-select mode with an empty
 * query, and otherwise only rows whose names contain the debounced search text appear. Tapping an
 * option's name selects just that option and posts at once. Checkbox taps toggle selections and
 * keep select-all in step until confirm posts.
 */
package net.zennelia.admin.module.drawer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.solriro.common.refreshLayout.RefreshContainer

import io.reactivex.android.schedulers.AndroidSchedulers

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent

import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.http.callback.OnRxViewCallback
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchBean
import net.selderix.mcxd.ui.widget.LineDivider
import net.selderix.mcxd.util.CloneUtils
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxFunction
import net.selderix.mcxd.util.RxViewUtils
import net.zennelia.admin.module.drawer.data.DrawerDataHandle

import udesk.sdk.demo.R

class DrawerSearchActivity : BaseActivity() {

    @BindView(R.id.et_search)
    lateinit var etSearch: EditText

    @BindView(net.selderix.mcxd.R.id.list)
    lateinit var list: RecyclerView

    @BindView(net.selderix.mcxd.R.id.refresh_container)
    lateinit var mRefreshContainer: RefreshContainer

    @BindView(com.solriro.trojan.R.id.tv_confirm)
    lateinit var tvConfirm: TextView

    /**
     * Set only by the sticky event; as lateinit, initView throws if that event never arrived.
     */
    private lateinit var sourceBean: DrawerFilterBean
    private var position: Int = 0

    /**
     * The real option rows, taken from sourceBean.options in initView; cacheData holds what is
     * currently shown.
     */
    private var options: MutableList<DrawerOptionBean> = mutableListOf()
    /**
     * A val, so it is only ever cleared and refilled, never replaced.
     */
    private val cacheData: MutableList<DrawerOptionBean> = mutableListOf()
    private var searchText: String = ""

    /**
     * Held back so it is neither listed nor filtered; updateData puts it back at index 0.
     */
    private var searchOption: DrawerOptionBean? = null
    /**
     * Guards updateData against a second post, for example a confirm tap after a single pick.
     */
    private var dataPosted = false

    override fun getLayoutId(): Int {
        return net.selderix.mcxd.R.layout.activity_drawer_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        initView()
    }

    /**
     * Event.EVENT_FILTER_SEARCH carries the filter to edit and its position. onCreate handles it before
     * initView, which reads sourceBean.
     */
    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        when (eventCode) {
            Event.EVENT_FILTER_SEARCH -> {
                val tuple = baseEvent.data as Tuple2<DrawerFilterBean, Int>
                sourceBean = CloneUtils.clone(tuple._1) as DrawerFilterBean
                // Only index 0 is checked, and an empty options list removes nothing.
                if (sourceBean.options.firstOrNull() is DrawerSearchBean) {
                    searchOption = sourceBean.options.removeAt(0)
                }
                position = tuple._2
            }
        }
    }

    /**
     * True only for multi-select with no query. Typing "a" makes it false, which drops the
     * select-all row and stops updateTotal from touching cacheData[0].
     */
    private fun hasTotalItem(): Boolean {
        return !sourceBean.isSingleSelected && TextUtils.isEmpty(searchText)
    }

    private fun initCacheData() {
        cacheData.clear()
        cacheData.addAll(options)
        //全选 item：仅在多选且无搜索内容时显示
        if (hasTotalItem()) {
            // Always inserted at index 0, where updateTotal expects it; its selected state mirrors
            // sourceBean.allSelected.
            cacheData.add(0, DrawerOptionBean(DrawerDataHandle.getCategoryTitle(mContext, sourceBean), "", "", sourceBean.allSelected, "", "", 1))
        }
    }

    private fun initView() {
        options = sourceBean.options
        mRefreshContainer.setEnableRefresh(false)
        mRefreshContainer.setEnableLoadMore(false)
        mRefreshContainer.setTargetView(list)
        list.addItemDecoration(LineDivider(this, 1))
        initCacheData()
        adapter = DrawerSearchAdapter(this, cacheData, sourceBean.isSingleSelected)
        list.adapter = adapter
        // The text is trimmed, and results are observed on the main thread because the handler
        // rewrites cacheData and notifies the adapter.
        val observable = RxViewUtils.textAfterChangedByDebounce(etSearch).map(object : RxFunction<TextViewAfterTextChangeEvent, String>() {
            override fun call(t: TextViewAfterTextChangeEvent): String {
                return t.editable().toString().trim()
            }
        }).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : OnRxViewCallback<String>() {
            override fun onResponse(response: String) {
                searchText = response
                // The list is rebuilt from options on every query, so going from "ab" back to "a"
                // restores rows that "ab" removed.
                initCacheData()
                if (response.isNotEmpty()) {
                    // The iterator allows removal while traversing. The match is a case-sensitive
                    // substring test: "rea" keeps "Area A" and removes "Zone B".
                    cacheData.iterator().apply {
                        while (hasNext()) {
                            if (!DrawerDataHandle.getOptionName(mContext, next()).contains(response)) {
                                remove()
                            }
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        })

        adapter?.setListener(object : DrawerSearchAdapter.ItemClickListener {
            override fun onItemClick(item: DrawerOptionBean, position: Int, single: Boolean, left: Boolean) {
                // A checkbox tap in multi-select mode, since the name tap passes left = true.
                if (!single && !left) {
                    if (item.isTotal()) {  //全选
                        sourceBean.setSelectedAll(!sourceBean.isSelectedAll)
                        // This branch runs only when the total row exists, that is with no query.
                        // In that case cacheData holds every option, and addAll shares the same
                        // objects, so the options themselves change too.
                        cacheData.forEach {
                            it.setSelected(sourceBean.isSelectedAll)
                        }
                    } else {
                        item.setSelected(!item.isSelected())
                        options.forEach {
                            if (it == item) {
                                it.setSelected(item.isSelected())
                            }
                        }
                        // Selection is read from all options, not just the visible ones, so hidden
                        // unselected rows keep select-all off.
                        updateTotalSelected()
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    // Exactly the options equal to item end up selected and the rest are cleared.
                    // The result is then posted, even in multi-select mode.
                    options.forEach {
                        if (it == item) {
                            it.setSelected(true)
                        } else {
                            it.setSelected(false)
                        }
                    }
                    sourceBean.setSelectedAll(false)
                    updateData()
                }
            }
        })

        // In single mode a pick already posts, so no confirm is needed.
        tvConfirm.visibility = if (sourceBean.isSingleSelected) View.GONE else View.VISIBLE
        tvConfirm.setOnClickListener { updateData() }
    }

    /**
     * Runs once per screen, because it finishes the activity after posting Event.EVENT_FILTER_SEARCH_REFRESH with the
     * same position.
     */
    private fun updateData() {
        if (dataPosted) return
        dataPosted = true
        searchOption?.let {
            options.add(0, it)
        }
        sourceBean.options = options
        // Carries the same position that came in, so the receiver can tell which filter changed.
        RxBus.getInstance().post(BaseEvent(Event.EVENT_FILTER_SEARCH_REFRESH, Tuple2(sourceBean, position)))
        if (mContext is Activity) {
            (mContext as Activity).finish()
        }
    }

    /**
     * Without the total row, cacheData[0] is an ordinary option and must be left alone.
     */
    private fun updateTotal() {
        if (hasTotalItem()) {
            cacheData[0].setSelected(sourceBean.isSelectedAll)
        }
    }

    /**
     * With three options and one unselected, allSelected becomes false. With all three selected,
     * or with no options at all, it becomes true.
     */
    private fun updateTotalSelected() {
        options.forEach {
            if (!it.isSelected()) {
                sourceBean.setSelectedAll(false)
                updateTotal()
                return
            }
        }
        sourceBean.setSelectedAll(true)
        updateTotal()
    }


    @OnClick(R.id.nav_btn_back)
    fun onBackClick() {
        onBackPressed()
    }

    /**
     * single is fixed at construction and decides whether each row shows its checkbox area.
     */
    class DrawerSearchAdapter(mContext: Context, data: MutableList<DrawerOptionBean>, private var single: Boolean) : MRecyclerBaseAdapter<DrawerOptionBean, DrawerSearchAdapter.ViewHolder>(mContext, data) {

        var mListener: ItemClickListener? = null

        fun setListener(listener: ItemClickListener) {
            mListener = listener
        }

        override fun getLayoutId(): Int {
            return net.selderix.mcxd.R.layout.item_drawer_search
        }

        override fun getHolder(convertView: View): ViewHolder {
            return ViewHolder(convertView)
        }

        override fun getItemView(holder: ViewHolder, item: DrawerOptionBean, position: Int) {
            holder.mTextView.text = DrawerDataHandle.getOptionName(mContext, item)
            holder.multipleLayout.visibility = if (single) View.GONE else View.VISIBLE
            // The checkbox's selected state, not its checked state, reflects the option.
            holder.cbMultiple.isSelected = item.isSelected()
            holder.mTextView.setOnClickListener {
                // The select-all row cannot be picked by name; only its checkbox area toggles it.
                if (!item.isTotal()) {
                    mListener?.onItemClick(item, position, single, true)
                }
            }
            // Reports left = false, which the activity treats as a checkbox toggle.
            holder.multipleLayout.setOnClickListener { mListener?.onItemClick(item, position, single, false) }
        }

        interface ItemClickListener {
            fun onItemClick(item: DrawerOptionBean, position: Int, single: Boolean, left: Boolean)
        }

        class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {

            @BindView(cn.udesk.R.id.text)
            lateinit var mTextView: TextView

            @BindView(net.selderix.mcxd.R.id.multiple_layout)
            lateinit var multipleLayout: LinearLayout

            @BindView(net.selderix.mcxd.R.id.cb_multiple)
            lateinit var cbMultiple: CheckBox

        }
    }

    /**
     * Created in initView; null before that, so calls on it use safe access.
     */
    private var adapter: DrawerSearchAdapter? = null
}
