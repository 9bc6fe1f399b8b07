/*
 * RecyclerView adapter on BaseQuickAdapter that shows each search word in item_search_word and
 * reports taps through OnWordClickListener.
 */
package net.selderix.mcxd.ui.module.drawer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.selderix.mcxd.R

class SearchWordAdapter(
    data: MutableList<String>,
    private var onWordClickListener: OnWordClickListener
) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Words longer than 10 characters show their first 10 followed by "...", so a 12-character
        // word loses its last 2; the click still reports the full word.
        val str = if (item.length > 10) item.substring(0, 10) + "..." else item
        helper.setText(R.id.tv_word, str)
        helper.itemView.setOnClickListener {
            onWordClickListener.onWordClick(item)
        }
    }

    interface OnWordClickListener {
        fun onWordClick(word: String)
    }
}
