/*
 * ListView adapter for several row layouts. The type from getItemType picks the layout through
 * getLayoutId(type), and a recycled row is reused only when its holder type matches.
 */
package com.zennelia.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class MultiBaseAdapter<T : Any>// 有多种item布局时不使用传入的布局ID，布局由getLayoutId(type)决定
    (list: List<T>?, context: Context?) : MBaseAdapter<T, BaseViewHolder>(list, context, -1),
    MultiSupport<T> {


    override fun getItemViewType(position: Int): Int {
        return getItemType(position, list!![position])
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var temp = convertView
        val type = getItemViewType(position)
        val layoutId = getLayoutId(type)
        var holder: BaseViewHolder
        if (temp == null) {
            temp = View.inflate(mContext, layoutId, null)
            holder = getHolder(temp, type)
            temp!!.tag = holder
        } else {
            holder = temp.tag as BaseViewHolder
            // Example: a row whose holder has type 1, recycled for a type 2 item, fails this
            // check, so the type 2 layout is inflated and getHolder makes a new holder.
            if (holder.type != type) {
                temp = View.inflate(mContext, layoutId, null)
                holder = getHolder(temp, type)
                temp!!.tag = holder
            }
        }
        holder.position = position
        getItemView(holder, list!![position])
        return temp
    }
}
