/*
 * Binds drawer options to item_drawer_section rows with two click paths. Tapping the row makes the
 * clicked option the only one selected and calls refresh. Tapping the checkbox area toggles just
 * that option, redraws the list and calls refreshHead. In single-choice mode the checkbox area is
 * hidden, so only the row path is left.
 */
package net.zennelia.admin.module.drawer.adapter

import android.content.Context
import android.view.View

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper

class SubDrawerAdapter(list: List<DrawerOptionBean>, context: Context,private var singleChoose:Boolean) :
    MBaseAdapter<DrawerOptionBean, SubDrawerViewHolder>(list, context, R.layout.item_drawer_section) {
    private var mListener: OnSubClickListener? = null

    fun setListener(listener: OnSubClickListener) {
        mListener = listener
    }

    override fun getItemView(holder: SubDrawerViewHolder, item: DrawerOptionBean) {
        holder.layouteItem.setOnClickListener {
            list.forEach {
                if(it == item) item.setSelected(true)
                else
                    it.setSelected(false)
            }
            // The row path does not call notifyDataSetChanged, so the listener's refresh must
            // redraw the list.
            mListener?.refresh()
        }
        holder.layoutCb.setOnClickListener {
            item.setSelected(!item.isSelected())
            notifyDataSetChanged()
            mListener?.refreshHead()
        }
        // Visibility is set on every bind, because a recycled row may come from either mode.
        holder.layoutCb.visibility = if(singleChoose) View.GONE else View.VISIBLE
        holder.cbSelect.isChecked = item.isSelected()
        holder.name.text = DrawerDataHandle.getOptionName(mContext, item) //标题
        holder.tagMark.lazyLoadView(DrawerHelper.getDrawerPic(item.iconUrl), 6f)
    }

    override fun getHolder(convertView: View, type: Int): SubDrawerViewHolder {
        return SubDrawerViewHolder(convertView)
    }

    interface OnSubClickListener {
        fun refresh()

        fun refreshHead()
    }

}
