/*
 * Subclasses supply one row layout, a holder factory and a bind method; footers are kept as
 * ready-made views appended after the rows. Row positions come first and footer positions follow,
 * and each footer gets its own view type, TYPE_FOOTER plus its index, so onCreateViewHolder can
 * find its view. Adding a footer or changing footer visibility refreshes the whole list.
 */
package com.zennelia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter like MRecyclerBaseAdapter whose rows are followed by footer views; the footers
 * can be hidden together.
 */
abstract class BaseHeadFooterAdapter<T, VH : RecyclerView.ViewHolder>(
    @JvmField protected var context: Context,
    @JvmField protected var list: List<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val footers = mutableListOf<View>()
    private var footerVisible = true

    abstract fun getLayoutId(): Int

    abstract fun getHolder(itemView: View): VH

    abstract fun getItemView(holder: VH, item: T, position: Int)

    open fun onItemClick(holder: VH, item: T, position: Int) {}

    fun addFooter(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    fun setFooterVisibility(visible: Boolean) {
        footerVisible = visible
        notifyDataSetChanged()
    }

    /**
     * A null list counts as zero rows, so only the footers show.
     */
    private val rowCount: Int
        get() = list?.size ?: 0

    /**
     * For example, 5 rows with 2 visible footers give 7 items; with footers hidden the count is 5.
     */
    override fun getItemCount(): Int = rowCount + if (footerVisible) footers.size else 0

    /**
     * With 5 rows, position 6 is the second footer and gets type 1001.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < rowCount) TYPE_ROW else TYPE_FOOTER + position - rowCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= TYPE_FOOTER) {
            // A view can have only one parent, so the footer is detached from any earlier parent
            // before a new holder wraps it.
            val footer = footers[viewType - TYPE_FOOTER]
            (footer.parent as? ViewGroup)?.removeView(footer)
            footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(footer) {}
        }
        return getHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footers are fixed views, so there is nothing to bind for them.
        if (position >= rowCount) return
        val row = holder as VH
        getItemView(row, list!![position], position)
        row.itemView.setOnClickListener {
            // The position is read at click time because the row may have moved; a click on a
            // removed or out-of-range row is ignored.
            val current = row.adapterPosition
            if (current in 0 until rowCount) onItemClick(row, list!![current], current)
        }
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_FOOTER = 1000
    }
}
