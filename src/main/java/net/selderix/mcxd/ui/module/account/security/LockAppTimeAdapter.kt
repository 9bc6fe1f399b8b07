/*
 * Binds each LockTimeBean's label and selected flag to a row. A tap keeps the flags exclusive,
 * stores the chosen time through MMKVHelper and finishes the hosting Activity with RESULT_OK.
 */
package net.selderix.mcxd.ui.module.account.security

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import net.selderix.mcxd.R
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

/**
 * The lock delays, one row each with a check mark on the stored one. Tapping a row stores its
 * delay and closes the screen with RESULT_OK.
 */
class LockAppTimeAdapter(context: Context, list: MutableList<LockTimeBean>)
    : MRecyclerBaseAdapter<LockTimeBean, LockAppTimeAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int = R.layout.item_single_selected

    override fun getHolder(convertView: View) = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: LockTimeBean, position: Int) {
        holder.tvName.text = item.getLockTime()
        // The check mark follows the image's selected state, not its visibility.
        holder.imgRight.isSelected = item.isSelected
    }

    override fun OnItemClick(holder: ViewHolder?, item: LockTimeBean, position: Int) {
        // Clearing every flag before setting the tapped one leaves exactly one row marked, even if
        // several were marked before.
        list.forEach { it.isSelected = false }
        item.isSelected = true
        notifyDataSetChanged()
        MMKVHelper.setLockAppTime(item.time)
        (mContext as? Activity)?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = ViewCompat.requireViewById(itemView, R.id.tv_name)
        val imgRight: ImageView = ViewCompat.requireViewById(itemView, R.id.img_right)
    }
}
