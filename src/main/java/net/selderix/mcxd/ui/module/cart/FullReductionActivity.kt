/*
 * Shows the stored store-wide full-reduction promotion: its start time, its end time and a list of
 * its rules. All of it is read once in onCreate.
 */
package net.selderix.mcxd.ui.module.cart

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.DateUtils

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.BaseActivity

/**
 * 全场满减优惠
 */
class FullReductionActivity : BaseActivity() {

    @BindView(R.id.tv_start_time)
    lateinit var tvStartTime: TextView

    @BindView(R.id.tv_end_time)
    lateinit var tvEndTime: TextView

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_full_reduction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fullReduction = MMKVHelper.getFullReduction()
        // The stored times are multiplied by 1000 before formatting, so they are held in seconds
        // and DateUtils gets milliseconds; for example, 1,700,000,000 becomes 1,700,000,000,000.
        tvStartTime.text = DateUtils.getTodayInterval(fullReduction.start_time * 1000, AppTypeUtils.isForeign(), true)
        tvEndTime.text = DateUtils.getTodayInterval(fullReduction.end_time * 1000, AppTypeUtils.isForeign(), true)
        // The `!!` on shopRules means a stored promotion whose rules are null throws here.
        val adapter = FullReductionAdapter(mContext, fullReduction.shopRules!!)
        recyclerView.adapter = adapter
    }

}
