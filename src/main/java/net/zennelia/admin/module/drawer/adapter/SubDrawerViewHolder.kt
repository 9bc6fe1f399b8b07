/*
 * Holds the Butter Knife-bound views of one drawer option row. Each field is lateinit, so reading
 * one before binding fills it throws UninitializedPropertyAccessException.
 */
package net.zennelia.admin.module.drawer.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.solriro.alivideo.R
import com.solriro.common.fresco.widget.FrescoImageView

import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder

class SubDrawerViewHolder(view: View) : BaseViewHolder(view) {
    @BindView(net.selderix.mcxd.R.id.layout_cb)
    lateinit var layoutCb: LinearLayout
    /**
     * This id comes from a different R class than the other views, so that layout must contain the
     * cb_select id.
     */
    @BindView(R.id.cb_select)
    lateinit var cbSelect: CheckBox
    @BindView(net.selderix.mcxd.R.id.name)
    lateinit var name: TextView
    @BindView(net.selderix.mcxd.R.id.layout_item)
    lateinit var layouteItem: LinearLayout
    @BindView(net.selderix.mcxd.R.id.tag_mark)
    lateinit var tagMark: FrescoImageView
}
