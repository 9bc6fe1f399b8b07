/*
 * RecyclerView adapter base that inflates the single layout from getLayoutId for every view type,
 * creates holders through getHolder and binds each item through getItemView. Click and long-click
 * listeners are set again at each bind, and when fired they look up the item by the holder's
 * current adapter position.
 */
package com.zennelia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solriro.zennelia.common.utils.L
import kotlin.jvm.JvmField

/**
 * 自定义适配器
 */
abstract class MRecyclerBaseAdapter<T, VH : RecyclerView.ViewHolder>
/**
 * 构造器
 *
 * @param list    数据集合
 */
    (@JvmField protected var mContext: Context, @JvmField protected var list: List<T>?) :
    RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so callers must trigger a
     * refresh themselves.
     */
    fun setData(list: List<T>?) {
        this.list = list
    }

    val dataList: List<T>?
        get() = list


    override fun onCreateViewHolder(recyclerView: ViewGroup, viewType: Int): VH {
        val viewRoot = LayoutInflater.from(mContext).inflate(getLayoutId(), recyclerView, false)
        return getHolder(viewRoot)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Binds by adapterPosition rather than the position argument; a holder whose adapter
        // position lies past the end of the list is left unbound.
        if (holder.adapterPosition > list!!.size - 1)
            return

        getItemView(holder, list!![holder.adapterPosition], holder.adapterPosition)
        holder.itemView.setOnClickListener { v ->
            try {
                onItemClick(holder, list!![holder.adapterPosition], holder.adapterPosition)
            } catch (e: IndexOutOfBoundsException) {
                L.e("数组越界 " + e.message)
            }

        }
        holder.itemView.setOnLongClickListener { v ->
            try {
                onItemLongClick(holder, list!![holder.adapterPosition], holder.adapterPosition)
            } catch (e: IndexOutOfBoundsException) {
                L.e("数组越界 " + e.message)
            }
            // Returning true consumes the long press, so no regular click follows.
            true
        }
    }

    /**
     * 获取布局
     *
     * @return layoutId
     */
    abstract fun getLayoutId(): Int

    abstract fun getHolder(convertView: View): VH


    /**
     * 每项布局预显示
     *
     * @param holder   ViewHolder
     * @param item     item
     * @param position 当前项
     */
    abstract fun getItemView(holder: VH, item: T, position: Int)

    open fun onItemClick(holder: VH, item: T, position: Int) {

    }

    open fun onItemLongClick(holder: VH, item: T, position: Int) {

    }

}
