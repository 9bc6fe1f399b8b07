/*
 * Binds the text-search row, view type 4, of the drawer node list to a DrawerSearchTextBean. Each
 * bind shows the bean's optionKey when the bean is selected. It then attaches a watcher that
 * writes every edit back into the bean and into the adapter's text map, under the selectKey of the
 * parent DrawerFilterBean. Below the field, a flow-laid list of stored words for that key fills
 * the field when a word is tapped.
 */
package net.selderix.mcxd.ui.module.drawer

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.widget.ClearEditText
import com.solriro.zennelia.common.utils.DensityUtil
import com.library.flowlayout.FlowLayoutManager
import net.selderix.mcxd.R
import net.selderix.mcxd.util.Util
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter

class DrawerSearchTextProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 4
    override val layoutId: Int
        get() = R.layout.item_drawer_section_search_text


    override fun convert(helper: BaseViewHolder, item: BaseNode) {

        val drawerAdapter = getAdapter() as BaseDrawerAdapter
        val context = drawerAdapter.mContext

        val searchEditText = helper.getView<ClearEditText>(R.id.edit_search)


        // The parent's position is looked up in the adapter's flat data list, and the cast below
        // requires that parent to be a DrawerFilterBean.
        val parentNode = getAdapter()!!.findParentNode(item)
        val node = getAdapter()?.data?.get(parentNode)
        val filterBean = node as DrawerFilterBean
        val searchBean = item as DrawerSearchTextBean

        (searchEditText.getTag(R.id.edit_search) as? TextWatcher)?.let {
            // Views are recycled, so the watcher from an earlier bind is kept in the view's tag
            // and detached first. Otherwise the setText calls below would fire it and write into a
            // different bean.
            searchEditText.removeTextChangedListener(it)
        }

        if (searchBean.selected == 1) {
            searchEditText.setText(searchBean.optionKey)
        } else {
            searchEditText.setText("")
        }

        val textWatcher = object : TextWatcher {
            // Empty text clears the selection, key and name, and any other text selects the bean
            // with the text as both key and name. In both cases the text, even an empty string, is
            // stored under the parent's selectKey.
            override fun afterTextChanged(s: Editable?) {

                s?.let {
                    if (s.toString().isEmpty()) {
                        searchBean.selected = 0
                        searchBean.optionKey = ""
                        searchBean.optionName = ""
                    } else {
                        searchBean.selected = 1
                        searchBean.optionKey = s.toString()
                        searchBean.optionName = s.toString()
                    }
                    drawerAdapter.saveParams()
                    drawerAdapter.localSelectKeyTextOptionMap[filterBean.selectKey] = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        searchEditText.addTextChangedListener(textWatcher)
        // Kept in the tag so the next bind of this recycled view can find and remove it.
        searchEditText.setTag(R.id.edit_search, textWatcher)

        val dp15 = DensityUtil.dip2px(context, 15f)
        searchEditText.setDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_search_delete), dp15, dp15)
        searchEditText.compoundDrawablePadding = DensityUtil.dip2px(context, 5f)

        // The editor action only hides the keyboard and reports the event as handled.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            Util.hideKeyBoard(searchEditText)
            true
        }

        val localTextOptions = drawerAdapter.getLocalTextOptions(filterBean.selectKey)
        // The history block is hidden when no words are stored for this selectKey.
        helper.setGone(R.id.layout_search_history, localTextOptions.isEmpty())
        val wordAdapter = SearchWordAdapter(localTextOptions, object : SearchWordAdapter.OnWordClickListener {
            override fun onWordClick(word: String) {
                searchEditText.setText(word)
            }
        })
        helper.getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = FlowLayoutManager()
            adapter = wordAdapter
        }

        // Empties both the adapter's stored history and the list behind the word adapter, then
        // collapses the parent node.
        helper.getView<TextView>(R.id.tv_clear).setOnClickListener {
            drawerAdapter.clearLocalTextOptions(filterBean.selectKey)
            localTextOptions.clear()
            wordAdapter.notifyDataSetChanged()
            drawerAdapter.collapse(drawerAdapter.findParentNode(item), true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
        }
    }
}
