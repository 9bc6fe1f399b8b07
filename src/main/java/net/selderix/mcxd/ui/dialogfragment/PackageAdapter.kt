/*
 * Renders each pack size as a centred text cell 40dp high. currentPackage decides which cell is
 * drawn white on blue, and the rest are dark grey on light grey. A tap changes currentPackage,
 * redraws every cell, then tells the listener, so the highlight and the callback stay in step.
 */
package net.selderix.mcxd.ui.dialogfragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.selderix.mcxd.util.DimensionUtils

/**
 * Grid cells of the pack sizes, shown as "x6"; the current size is highlighted. A tap makes the
 * size current and reports it.
 */
class PackageAdapter(private val context: Context, private val list: List<Int>) :
    RecyclerView.Adapter<PackageAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(p: Int)
    }

    /**
     * -1 leaves every cell unhighlighted until a size is tapped. The property is public, so the
     * caller can also set it.
     */
    var currentPackage = -1
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cell = TextView(context)
        cell.gravity = Gravity.CENTER
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(40f).toInt())
        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val size = list[position]
        val selected = size == currentPackage
        holder.cell.text = "x$size"
        holder.cell.setTextColor(if (selected) Color.WHITE else Color.DKGRAY)
        // A new drawable with 4dp rounded corners is made on each bind, so cells never share one
        // background.
        val background = GradientDrawable()
        background.cornerRadius = DimensionUtils.dip2px(4f)
        background.setColor(if (selected) Color.parseColor("#2C8CF4") else Color.parseColor("#F0F0F0"))
        holder.cell.background = background
        holder.cell.setOnClickListener {
            currentPackage = size
            // Redrawing all cells clears the old highlight as well as showing the new one.
            notifyDataSetChanged()
            listener?.onItemClick(size)
        }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(val cell: TextView) : RecyclerView.ViewHolder(cell)
}
