/*
 * ListView adapter base that inflates layoutId only for new rows, keeps a BaseViewHolder in each
 * row's tag, and passes the holder and its item to getItemView on every call. Subclasses create
 * holders in getHolder and fill them in getItemView; updateSingleRow reruns this binding for one
 * visible row.
 */
package com.zennelia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import kotlin.jvm.JvmField

abstract class MBaseAdapter<T, VH : BaseViewHolder> : BaseAdapter {

    @JvmField
    protected var list: List<T>? = null
    @JvmField
    protected var mContext: Context? = null
    @JvmField
    protected var layoutId: Int = 0


    constructor(list: List<T>?, mContext: Context?, layoutId: Int) {
        this.list = list
        this.mContext = mContext
        this.layoutId = layoutId
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    val dataList: List<T>?
        get() = list

    override fun getItem(i: Int): T {
        return list!![i]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var contentView = convertView
        val holder: BaseViewHolder
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
            holder = getHolder(contentView, getItemViewType(position))
            contentView!!.tag = holder
        } else {
            // Recycled rows reuse the holder stored in the tag, so getHolder and view binding run
            // only for newly inflated rows.
            holder = contentView.tag as BaseViewHolder
        }
        // Set on every call because a recycled holder still carries the row it last showed.
        holder.position = position
        getItemView(holder as VH, list!![position])
        return contentView
    }


    /**
     * 更新单行
     * @param listView
     * @param id
     */
    fun updateSingleRow(listView: ListView?, id: Long) {
        if (listView != null) {
            val visiblePos = listView.firstVisiblePosition
            // Example: first visible 10 and last 14 give an offset of 4, so positions 10 to 14 are
            // checked, and position 12 maps to child index 2.
            val offset = listView.lastVisiblePosition - listView.firstVisiblePosition
            for (i in visiblePos..visiblePos + offset) {
                val idTemp = listView.getItemIdAtPosition(i)
                if (id == idTemp) {
                    val view = listView.getChildAt(i - visiblePos)
                    // Rebinds the existing child view in place; only the first row with a matching
                    // id is updated.
                    getView(i, view, listView)
                    break
                }
            }
        }

    }

    abstract fun getHolder(convertView: View?, type: Int): VH

    abstract fun getItemView(viewHolder: VH, item: T)


}
