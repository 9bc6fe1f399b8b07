/*
 * Lists saved drawer user settings as checkable rows, each with a delete button. Selection works
 * as single choice, and clicks and deletions are reported to the listener.
 */
package net.selderix.mcxd.ui.module.drawer

import android.widget.CheckedTextView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting

class DrawerUserSettingAdapter(data: MutableList<DrawerUserSetting>,var listener:OnDrawerUserSettingAdapterListener)
    :BaseQuickAdapter<DrawerUserSetting,BaseViewHolder>(R.layout.item_drawer_user_setting,data){

    override fun convert(holder: BaseViewHolder, item: DrawerUserSetting)
    {
        val view = holder.getView<CheckedTextView>(R.id.tv_content)
        view.text = item.des
        view.isChecked = item.isSelect()
        // Other rows are cleared first and then this one is toggled, so at most one row stays
        // selected, and tapping a selected row deselects it. The whole list is then rebound so the
        // check marks refresh.
        view.setOnClickListener {
            resetSelect(item)
            item.setSelect(!item.isSelect())
            listener.onFilterClick(item)
            notifyDataSetChanged()
        }

        holder.getView<ImageView>(R.id.img_delete).setOnClickListener {
            data.remove(item)
            notifyItemRemoved(holder.position)
            // The last argument tells the listener whether this removal left the list empty.
            listener.onFilterDeleteClick(holder.adapterPosition,item,data.isEmpty())
        }
    }

    fun resetSelect(drawerUserSetting: DrawerUserSetting){
        data.forEach {
            if (it != drawerUserSetting){
                it.setSelect(false)
            }
        }
    }
}
