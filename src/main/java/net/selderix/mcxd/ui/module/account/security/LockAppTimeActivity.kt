/*
 * Lists the lock-time choices for the app and marks the one currently stored. onCreate calls
 * receiveEvent and then builds the list: it reads the saved lock time, flags the matching entry
 * and hands the list to LockAppTimeAdapter, with a one-pixel divider between rows.
 */
package net.selderix.mcxd.ui.module.account.security

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.common.widget.DividerItemDecoration

import net.selderix.mcxd.R
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.BaseActivity

class LockAppTimeActivity : BaseActivity() {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    /**
     * Values 0 to 5 and 10, all unselected until initViews matches one against the stored time.
     */
    private var defaultWorkdayList: MutableList<LockTimeBean> = mutableListOf(
            LockTimeBean(0, false),
            LockTimeBean(1, false),
            LockTimeBean(2, false),
            LockTimeBean(3, false),
            LockTimeBean(4, false),
            LockTimeBean(5, false),
            LockTimeBean(10, false)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        initViews()
    }

    private fun initViews() {
        val lockTime = MMKVHelper.getLockAppTime()
        // Match is on exact time: a stored 3 selects only the entry with time 3, while a stored
        // value not in the list, such as 7, leaves every row unselected.
        defaultWorkdayList.forEach {
            if (it.time == lockTime) it.isSelected = true
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        defaultWorkdayList?.let {
            val line = ContextCompat.getColor(mContext, R.color.line)
            recyclerView.addItemDecoration(DividerItemDecoration(1, 1, line))
            recyclerView.adapter = LockAppTimeAdapter(mContext, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lock_app_time
    }


}
