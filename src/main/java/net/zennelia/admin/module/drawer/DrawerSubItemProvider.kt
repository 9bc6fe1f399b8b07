/*
 * Binds one option row under a drawer filter section. convert finds the parent DrawerFilterBean
 * through findParentNode and sets up two click areas. A tap on the row body makes this option the
 * only selected one, collapses the section, saves params, recomputes select-all and informs the
 * listener. A tap on the checkbox area flips only this option and redraws the affected rows. In
 * single-select mode the checkbox is hidden and the selected option's row shrinks to zero size;
 * every other row gets a fixed 40dp height.
 */
package net.zennelia.admin.module.drawer

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.DensityUtil

import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean
import net.selderix.mcxd.ui.module.drawer.DrawerSearchBean
import net.selderix.mcxd.ui.module.drawer.OnDrawerItemClickListener
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper

class DrawerSubItemProvider : BaseNodeProvider() {
    /**
     * Optional callback. When it is null, row taps still change the selection but notify no one.
     */
    private var mListener: OnDrawerItemClickListener? = null
    override val itemViewType: Int = 3
    override val layoutId: Int = R.layout.item_drawer_section
    /**
     * 40dp converted to pixels once for each provider, using the app context.
     */
    val itemHeight = DensityUtil.dip2px(App.getContext(), 40f)

    fun setListener(listener: OnDrawerItemClickListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as DrawerOptionBean
        val drawerAdapter = getAdapter() as BaseDrawerAdapter
        val mContext: Context = drawerAdapter.mContext
        // Index of the parent in adapter data. It fetches the filter bean and, plus
        // headerLayoutCount, gives the parent's adapter position.
        val position = drawerAdapter.findParentNode(item)
        val parentNode = drawerAdapter.data[position] as DrawerFilterBean

        //是否是单选模式
        val isSingleSelectMode = parentNode!!.isSingleSelected
        val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
        layoutItem.setOnClickListener { v ->
            if (!checkClickEnable(item)) {
                return@setOnClickListener
            }
            // Exclusive pick: the tapped item is selected and every other option is cleared,
            // except DrawerSearchBean entries, which are skipped.
            for (option in parentNode.options) {
                if (option !is DrawerSearchBean) {
                    if (option == item) {
                        item.setSelected(true)
                    } else {
                        option.setSelected(false)
                    }
                }
            }
            drawerAdapter.collapse(position, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
            drawerAdapter.saveParams()
            // Recomputes the parent's select-all state from the updated option flags before the
            // parent row is redrawn.
            parentNode.initSelectedAll()
            // Data indices are shifted by headerLayoutCount to give adapter positions; a parent at
            // index 2 with one header redraws position 3.
            drawerAdapter.notifyItemChanged(position + drawerAdapter.headerLayoutCount)
            if (mListener != null) {
                // The third argument is true only when the parent's selectKey is "type" and this
                // option's optionKey is "custom".
                mListener!!.drawerItemClick(
                    false, item, "type" == parentNode.selectKey
                            && "custom" == item.optionKey
                )
            }
        }
        val layoutCb = helper.getView<LinearLayout>(R.id.layout_cb)
        layoutCb.setOnClickListener { v ->
            if (!checkClickEnable(item)) {
                return@setOnClickListener
            }
            // Multi-select toggle: only this option changes and its siblings keep their state.
            item.setSelected(!item.isSelected())
            drawerAdapter.notifyItemChanged(drawerAdapter.getItemPosition(item) + drawerAdapter.headerLayoutCount)
            parentNode.initSelectedAll()
            if (parentNode!!.options.size > 0) {
                // The row for options[0] is redrawn too, after select-all has been recomputed.
                drawerAdapter.notifyItemChanged(drawerAdapter.getItemPosition(parentNode.options[0]) + drawerAdapter.headerLayoutCount)
            }
            drawerAdapter.notifyItemChanged(position + drawerAdapter.headerLayoutCount)
            drawerAdapter.saveParams()
        }
        // The checkbox area is shown only in multi-select mode.
        layoutCb.setVisibility(if (isSingleSelectMode) View.GONE else View.VISIBLE)
        val cb_select = helper.getView<CheckBox>(com.solriro.alivideo.R.id.cb_select)
        cb_select.setChecked(item.isSelected())
        helper.setText(R.id.name, DrawerDataHandle.getOptionName(mContext, item))
        val tagMarkIv = helper.getView<FrescoImageView>(R.id.tag_mark)
        tagMarkIv.lazyLoadView(DrawerHelper.getDrawerPic(item.iconUrl), 6f)

        val rootView = helper.getView<RelativeLayout>(R.id.root_view)
        val layoutParams = rootView.getLayoutParams()
        // Height and width are set on every bind because row views are reused; skipping the else
        // branch would leave a reused row at zero size.
        if (isSingleSelectMode && item.isSelected()) {
            rootView.setVisibility(View.GONE)
            layoutParams.height = 0
            layoutParams.width = 0
        } else {
            rootView.setVisibility(View.VISIBLE)
            layoutParams.height = itemHeight
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        }
        rootView.setLayoutParams(layoutParams)
    }

    private fun checkClickEnable(drawerOptionBean: DrawerOptionBean): Boolean {
        return true
    }
}
