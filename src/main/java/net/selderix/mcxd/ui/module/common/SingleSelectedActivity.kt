/*
 * Shows a list of SingleBean rows and returns the tapped row's position. open and openForResult
 * post the list as a sticky event on RxBus rather than putting it in the Intent, then start the
 * activity. onCreate calls receiveEvent, and onReceiveStickyEvent takes the list and builds the
 * adapter. A tap puts EXTRA_SELECT_POSITION on the launching intent, sets RESULT_OK and finishes.
 */
package net.selderix.mcxd.ui.module.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import kotlin.jvm.JvmStatic

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.SingleBean
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.BaseEventSticky
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.RxBus

class SingleSelectedActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolBar: ToolbarCompat

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int =
        R.layout.activity_single_selected

    /**
     * Assigned only in onReceiveStickyEvent, so initAdapter must not run before the event arrives.
     */
    lateinit var list: List<SingleBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        toolBar.setTitle(intent.getStringExtra("TEXT_TITLE"));
    }

    private fun initAdapter() {
        val adapter = SingleSelectedAdapter(this, list, object : SingleSelectedAdapter.OnItemClickListener {
            override fun click(position: Int) {
                // Reuses the launching intent, so the result also carries TEXT_TITLE. When started
                // through open(), no caller receives this result.
                intent.putExtra("EXTRA_SELECT_POSITION", position)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>?) {
        if (eventCode == Event.EVENT_SINGLE_SELECTED) {
            baseEvent?.data.let {
                // The cast assumes the event data is the SingleBean list posted by open or
                // openForResult.
                this@SingleSelectedActivity.list = it as MutableList<SingleBean>
                initAdapter()
            }
        }
    }

    companion object {
        /**
         * 不需要返回选择值
         */
        @JvmStatic
        fun open(context: Context, title: String, list: List<SingleBean>) {
            // open wraps the list in BaseEventSticky, while openForResult uses BaseEvent, both
            // with EVENT_SINGLE_SELECTED.
            RxBus.getInstance().postSticky(BaseEventSticky(Event.EVENT_SINGLE_SELECTED, list))
            val intent = Intent(context, SingleSelectedActivity::class.java)
            intent.putExtra("TEXT_TITLE", title)
            context.startActivity(intent)
        }

        /**
         * 需要在onActivityResult 方法中返回 选择值
         */
        @JvmStatic
        fun openForResult(context: Activity, title: String, list: List<SingleBean>) {
            RxBus.getInstance().postSticky(BaseEvent<List<SingleBean>>(Event.EVENT_SINGLE_SELECTED, list))
            val intent = Intent(context, SingleSelectedActivity::class.java)
            intent.putExtra("TEXT_TITLE", title)
            // Callers match request code 1286 in onActivityResult and read EXTRA_SELECT_POSITION
            // from the returned intent.
            context.startActivityForResult(intent, 1286)
        }
    }

}
