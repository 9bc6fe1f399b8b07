/*
 * RecyclerView adapter for choosing one SingleBean from a list. Clicking an unselected row clears
 * every item's flag, sets the clicked item's flag and passes its position to the optional
 * listener. Each bound row shows the item's name and sets its right-hand image's selected state
 * from the same flag.
 */
package net.selderix.mcxd.ui.module.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.SingleBean
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class SingleSelectedAdapter(context: Context, list: List<SingleBean>, var mListener: OnItemClickListener?)
    : MRecyclerBaseAdapter<SingleBean, SingleSelectedAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int {
        return R.layout.item_single_selected
    }

    override fun OnItemClick(holder: ViewHolder?, item: SingleBean, position: Int) {
        // Clicking the row that is already selected does nothing. The !! throws
        // NullPointerException if the item's selected flag is null.
        if (!item.selected!!) {   // 非当前选中的才响应事件
            list.forEach { it.selected = false }
            item.selected = true

            // The listener runs only after the flags change, so it sees the new selection; a null
            // listener skips the callback.
            mListener?.click(position)
        }
    }

    override fun getHolder(convertView: View) = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: SingleBean, position: Int) {
        holder.apply {
            tvName.text = item.name
            // This !! also throws for any item whose flag is still null.
            imgRight.isSelected = item.selected!!
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.root_view)
        lateinit var rootView: RelativeLayout
        @BindView(R.id.tv_name)
        lateinit var tvName: TextView
        @BindView(R.id.img_right)
        lateinit var imgRight: ImageView

        /**
         * Fields are bound once when the holder is created and then reused each time a row is
         * bound.
         */
        init {
            ButterKnife.bind(this, itemView)
        }
    }

    interface OnItemClickListener {
        fun click(position: Int)
    }
}
