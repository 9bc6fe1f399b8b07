/*
 * Lets the user pick order tags from the tag list held by DataManager and returns the picks to the
 * caller. The tags selected earlier arrive as the ORDER_TAG extra, which getTagIntent builds.
 * initTagList marks the matching tags by id before initView binds the list to TagsAdapter. Done
 * returns the currently selected tags under the same key with RESULT_OK, while Cancel finishes
 * without setting a result.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import java.io.Serializable

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.Tag
import net.selderix.mcxd.ui.dialog.adapter.TagsAdapter
import net.selderix.mcxd.ui.module.base.BaseActivity

class OrderTagActivity : BaseActivity() {
    @BindView(R.id.recycler_view_tag)
    lateinit var tagRecyclerView: RecyclerView
    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_order_tag
    }

    var tagsAdapter: TagsAdapter? = null
    var tagList = arrayListOf<Tag>()
    var selectList = arrayListOf<Tag>()
    /**
     * Rebuilt from the isSelected flags on each read, so it reflects the flags as they stand at
     * that moment.
     */
    private val selectTagListFinal: List<Tag>
        get() {
            val selectList = arrayListOf<Tag>()
            tagList.filterTo(selectList) { it.isSelected }
            return selectList
        }

    private fun initTagList() {
        val tmpSelectedTagList = intent.getSerializableExtra(ORDER_TAG)

        if (tmpSelectedTagList != null) {
            this.selectList.clear()
            this.selectList.addAll(tmpSelectedTagList as List<Tag>)
        }

        tagList.addAll(DataManager.getInstance().tags)

        // Matching is by id, not object identity; the loop only sets flags to true and never
        // clears one.
        for (item in tagList) {
            for (srcItem in selectList) {
                if (item.id == srcItem.id) {
                    item.isSelected = true
                    break
                }
            }
        }
    }

    private fun initView() {
        titleTextView.text = resources.getString(R.string.public_tab)
        tagsAdapter = TagsAdapter(this, tagList)
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        tagRecyclerView.layoutManager = manager
        tagRecyclerView.adapter = tagsAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView so the flags are set before the adapter first binds tagList.
        initTagList()
        initView()
    }

    @OnClick(R.id.btn_dialog_cancel)
    fun onCancel() {
        finish()
    }

    @OnClick(R.id.btn_dialog_done)
    fun onCreateClick() {
        val data = Intent()
        val selectList = selectTagListFinal
        // filterTo fills an ArrayList, so the Serializable cast holds.
        data.putExtra(ORDER_TAG, selectList as Serializable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {

        const val ORDER_TAG = "order_tag"

        fun getTagIntent(context: Context, tagList: List<Tag>): Intent {

            val intent = Intent(context, OrderTagActivity::class.java)
            // The cast throws ClassCastException if the caller's list is not Serializable; an
            // ArrayList is.
            intent.putExtra(ORDER_TAG, tagList as Serializable)
            return intent

        }

    }
}
