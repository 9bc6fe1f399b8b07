/*
 * Binds the row of a drawer filter section that holds the search entry and the select-all control.
 * convert looks up the parent DrawerFilterBean of the bound node. It uses the bean to switch
 * between the search entry and the label, to hide select-all in single-select mode, and to set the
 * icon and text. A select-all click flips the bean's flag, writes it into DrawerDataHandle,
 * redraws the section's rows and calls saveParams on the BaseDrawerAdapter, which the adapter must
 * be.
 */
package net.zennelia.admin.module.drawer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle

class DrawerSearchProvider : BaseNodeProvider() {
    /**
     * View type 2 tells this row apart from other providers on the same adapter; option rows use
     * 3.
     */
    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.item_drawer_section_search
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val adapter = getAdapter() as BaseDrawerAdapter
        val mContext = adapter.mContext
        val itemSearch: LinearLayout = helper.getView(R.id.item_search)
        val select_layout = helper.getView<LinearLayout>(R.id.select_layout)
        val tv_select = helper.getView<TextView>(R.id.tv_select)
        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        // Index of the parent bean in adapter data. It is passed to toSearch and also used to
        // fetch the bean.
        val index = getAdapter()!!.findParentNode(item)
        val bean = getAdapter()?.data?.get(getAdapter()!!.findParentNode(item)) as DrawerFilterBean
        select_layout.setOnClickListener { selectClick(bean) }
        itemSearch.setOnClickListener { adapter.toSearch(bean, index) }
        // With a search item the search entry shows and the label is gone. Otherwise the search
        // entry is INVISIBLE, so it still takes up space.
        if (bean.hasSearchItem()) {
            tv_select.setVisibility(View.GONE)
            itemSearch.setVisibility(View.VISIBLE)
        } else {
            tv_select.setVisibility(View.VISIBLE)
            itemSearch.setVisibility(View.INVISIBLE)
        }
        if (bean.isSingleSelected) {
            select_layout.setVisibility(View.INVISIBLE)
        } else {
            select_layout.setVisibility(View.VISIBLE)
        }
        // When all options are selected, the icon is enabled and the text offers unselect.
        // Otherwise the icon is disabled and is marked selected only if some option is selected.
        if (bean.isSelectedAll) {
            imgSelect.setEnabled(true)
            tv_select.text = context.getString(R.string.Client_unselectAll)
        } else {
            imgSelect.setEnabled(false)
            imgSelect.setSelected(!DrawerDataHandle.getSelectedOptions(bean)
                    .isEmpty())
            tv_select.text = mContext.getString(R.string.Client_allChose)
        }
    }

    private fun selectClick(bean: DrawerFilterBean) {
        val adapter = getAdapter() as BaseDrawerAdapter
        // The flag is flipped first, so the new value is the one written into the options.
        bean.setSelectedAll(!bean.isSelectedAll)
        val selectedAll = bean.isSelectedAll
        for (o in bean.options) {
            DrawerDataHandle.setSelectedOptions(bean, selectedAll)
        }
        val itemPosition = if (adapter != null) adapter!!.getItemPosition(bean) else 0
        // Redraws options.size + 2 rows from the bean's row; for example, 5 options redraw 7 rows.
        adapter.notifyItemRangeChanged(itemPosition, bean.options.size + 2)
        adapter.saveParams()
    }
}
