/*
 * Shows each string of the list as a tappable row. It reports a tap through onItemClickListener
 * with the row's position and string.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class TransferWayAdapter(context: Context, list: MutableList<String>) :
        MRecyclerBaseAdapter<String, TransferWayAdapter.ViewHolder>(context, list) {

    /**
     * Null by default, and then taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(position: Int, shippingName: String)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_transfer_way
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_name)
        lateinit var name: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    override fun getItemView(holder: ViewHolder, item: String, position: Int) {
        holder.name.text = item
        // The listener is set again each time a row is bound, so a reused row reports the position
        // and text it was last bound with.
        holder.name.setOnClickListener { onItemClickListener?.onClick(position, item) }
    }
}
