/*
 * Shows a flat list that mixes shop headers and selectable staff rows, using each bean's type to
 * pick both the layout and the holder class. getItemType returns the type, getLayoutId and
 * getHolder map 0 to a header and 1 to a staff row, and getItemView fills the matching holder.
 * Tapping a staff row marks that bean selected, redraws the list and notifies
 * flowStaffBelongAdapterListener.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.FlowStaffBelongBean
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter

class FlowStaffBelongAdapter(context: Context, list: MutableList<FlowStaffBelongBean>) : MultiBaseAdapter<FlowStaffBelongBean>(list,context) {
    override fun getHolder(itemView: View, viewType: Int): BaseViewHolder {
        // Types other than 1 get the header holder and layout; getItemView fills only types 0 and
        // 1.
        return when (viewType) {
            0 -> TextHolder(itemView, viewType)
            1 -> ViewHolder(itemView, viewType)
            else -> TextHolder(itemView, viewType)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_shop
            1 -> R.layout.item_flow_belong_staff
            else -> R.layout.item_shop
        }
    }

    override fun getItemType(position: Int, item: FlowStaffBelongBean): Int {
        return item.type
    }

    override fun getItemView(holder: BaseViewHolder, item: FlowStaffBelongBean) {
        when (item.type) {
            0 -> {
                val viewHolder = holder as TextHolder
                viewHolder.shopName.text = item.leftName
            }
            1 -> {
                val viewHolder = holder as ViewHolder
                viewHolder.seller.text = item.groupName + " - " + item.name
                viewHolder.selectImageView.visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
                // Only this bean's isSelect is set here, and the flag is never cleared in this
                // adapter; notifyDataSetChanged rebinds every row, so the check image follows the
                // flags.
                viewHolder.containerLayout.setOnClickListener {
                    item.isSelect = true
                    notifyDataSetChanged()
                    flowStaffBelongAdapterListener?.onItemClick(item)
                }
            }
        }
    }

    class TextHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.tv_shop)
        lateinit var shopName: TextView
    }

    class ViewHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.tv_seller)
        lateinit var seller: TextView

        @BindView(R.id.img_select)
        lateinit var selectImageView: ImageView

        @BindView(R.id.root)
        lateinit var containerLayout: LinearLayout
    }

    /**
     * When null, a tap still selects and redraws but reports nothing.
     */
    var flowStaffBelongAdapterListener: OnFlowStaffBelongAdapterListener? = null
}
