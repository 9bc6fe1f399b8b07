/*
 * This provider builds the head row of each filter group in code and binds a DrawerFilterBean to
 * it. It keeps the row's views in the row's tag, so binding reads them without lookups. Ticking
 * the select-all box sets the group's options through DrawerDataHandle, saves the adapter's params
 * and redraws the list. A tap expands or collapses groups that have sub items and is always
 * reported to the listener from setListener.
 */
package net.zennelia.admin.module.drawer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.zennelia.common.utils.DensityUtil
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.OnDrawerItemClickListener
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle

/**
 * The head row of a filter group in the drawer: its name, what is chosen in it, an arrow, and
 * for a multi-select group a box that selects all its options. A tap opens or closes the group.
 */
class DrawerRootProvider : BaseNodeProvider() {
    private var mListener: OnDrawerItemClickListener? = null
    /**
     * The node adapter sends nodes of item type 1 to this provider.
     */
    override val itemViewType: Int = 1
    /**
     * There is no layout resource, since onCreateViewHolder builds the row itself.
     */
    override val layoutId: Int = 0

    fun setListener(listener: OnDrawerItemClickListener) {
        mListener = listener
    }

    private class Views(val title: TextView, val subTitle: TextView, val arrow: TextView, val all: CheckBox)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val pad = DensityUtil.dip2px(context, 12f)
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply { setTextColor(Color.BLACK); textSize = 15f }
        val subTitle = TextView(context).apply {
            setTextColor(Color.GRAY)
            textSize = 13f
            gravity = Gravity.END
            maxLines = 1
        }
        val all = CheckBox(context)
        val arrow = TextView(context).apply { setTextColor(Color.GRAY); setPadding(pad / 2, 0, 0, 0) }
        row.addView(title)
        /**
         * Width 0 with weight 1 lets the sub title fill the space between the title and the box
         * and arrow.
         */
        row.addView(subTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(all)
        row.addView(arrow)
        row.tag = Views(title, subTitle, arrow, all)
        return BaseViewHolder(row)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as DrawerFilterBean
        val adapter = getAdapter() as BaseDrawerAdapter
        val views = helper.itemView.tag as Views
        views.title.text = item.selectName
        views.subTitle.text = DrawerDataHandle.getSubTitle(adapter.mContext, item, true)
        views.arrow.text = if (item.isExpanded) "▾" else "▸"
        // INVISIBLE keeps the arrow's width so the rows line up. GONE on the box, in the next
        // line, removes it for single-select groups.
        views.arrow.visibility = if (item.showSubItem()) View.VISIBLE else View.INVISIBLE
        views.all.visibility = if (item.hasOptionMulti()) View.VISIBLE else View.GONE
        // The listener is cleared first, so setting the checked state of a reused row doesn't run
        // the listener of the item the row showed before.
        views.all.setOnCheckedChangeListener(null)
        views.all.isChecked = item.isSelectedAll
        views.all.setOnCheckedChangeListener { _, checked ->
            DrawerDataHandle.setSelectedOptions(item, checked)
            item.setSelectedAll(checked)
            adapter.saveParams()
            // The whole list is redrawn so the option rows under the group show the new selection.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val adapter = getAdapter() as BaseDrawerAdapter
        if ((data as DrawerFilterBean).showSubItem()) {
            adapter.expandOrCollapse(position, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
        }
        // The listener is called on every tap, including for groups that don't expand.
        mListener?.drawerItemClick(true, data, false)
    }
}
