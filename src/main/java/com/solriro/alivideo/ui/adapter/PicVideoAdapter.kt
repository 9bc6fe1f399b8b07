/*
 * Binds a fixed list of PicVideoBean to item_pic_video rows. Each picUrl is loaded into a Fresco
 * view with a circular progress drawable, and the play icon shows only for VIDEO items. Clicks on
 * the play icon and on the whole row both go to one optional ItemClickListener with the bound
 * position. If no listener is set, clicks do nothing.
 */
package com.solriro.alivideo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.ShowType
import com.solriro.alivideo.ui.widget.fresco.CircleProgressDrawable
import com.solriro.alivideo.ui.widget.fresco.FrescoImageView

class PicVideoAdapter(private val picVideoBeanList: List<PicVideoBean>) : RecyclerView.Adapter<PicVideoAdapter.VH>() {

    /**
     * This stays null until setOnItemClickListener is called, and the callbacks skip it while it
     * is null.
     */
    private var mItemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var coverImageView: FrescoImageView = itemView.findViewById(R.id.img_cover)
        var playImageView: ImageView = itemView.findViewById(R.id.img_play)
    }

    override fun getItemCount(): Int {
        return picVideoBeanList.size
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_pic_video, viewGroup, false)
        return VH(view);
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val picVideoBean = picVideoBeanList[position]
        // GONE instead of INVISIBLE, so the icon takes no space on picture items.
        holder.playImageView.visibility = if (ShowType.VIDEO == picVideoBean.type) View.VISIBLE else View.GONE
        holder.coverImageView.loadView(picVideoBeanList[position].picUrl)
        // The progress drawable is set again on every bind, so each recycled holder gets a fresh
        // one.
        holder.coverImageView.hierarchy.setProgressBarImage(CircleProgressDrawable(holder.coverImageView.context, 20));
        holder.playImageView.setOnClickListener {  mItemClickListener?.onItemClick(position) }
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(position) }
    }
}
