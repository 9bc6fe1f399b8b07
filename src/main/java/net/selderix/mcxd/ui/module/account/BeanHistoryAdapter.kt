/*
 * Supplies MRecyclerBaseAdapter with the row layout and a holder that finds three text views. The
 * binder copies name, date and bean straight into those views without formatting them.
 */
package net.selderix.mcxd.ui.module.account

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.response.RetBean
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

/**
 * One row per bean (points) change: what it was for, when, and the amount as the server gives it.
 */
class BeanHistoryAdapter(context: Context, list: MutableList<RetBean.BeanHistory>)
    : MRecyclerBaseAdapter<RetBean.BeanHistory, BeanHistoryAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int = R.layout.item_bean_history

    override fun getHolder(convertView: View) = ViewHolder(convertView)

    /**
     * Only text is set; these rows have no click handling of their own.
     */
    override fun getItemView(holder: ViewHolder, item: RetBean.BeanHistory, position: Int) {
        holder.tvName.text = item.name
        holder.tvTime.text = item.date
        holder.tvBean.text = item.bean
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if the layout lacks the id, so a missing view fails when the
         * holder is built rather than later at bind time.
         */
        val tvName: TextView = ViewCompat.requireViewById(itemView, R.id.tv_name)
        val tvTime: TextView = ViewCompat.requireViewById(itemView, R.id.tv_time)
        val tvBean: TextView = ViewCompat.requireViewById(itemView, R.id.tv_bean)
    }
}
