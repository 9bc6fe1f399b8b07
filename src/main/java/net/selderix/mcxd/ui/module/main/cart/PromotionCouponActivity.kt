/*
 * Shows the user's promotion coupons in a vertical list. onCreate sets the toolbar title, then
 * initView hands the adapter the shared coupon list, and initData asks the presenter to load. The
 * presenter answers through onLoadData, which refills that same list in place and tells the
 * adapter to redraw. The adapter has to exist before the result arrives, or the rows will not be
 * redrawn.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.widget.StateButton
import net.selderix.mcxd.ui.widget.ToolbarCompat

class PromotionCouponActivity : MvpBaseActivity<PromotionCouponPresenter>(), PromotionCouponView{

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_way
    }

    var promotionCouponAdapter: PromotionCouponAdapter? = null

    /**
     * Handed to the adapter in initView and refilled by onLoadData, so it must be changed in place
     * and not replaced with a new list.
     */
    var promotionCouponList: ArrayList<PromotionCouponResponse.PromotionCouponBean> = arrayListOf()

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.btn_clear)
    lateinit var clear: StateButton

    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setTitle(resources.getString(R.string.public_coupon))
        // initView runs before initData so the adapter is in place when the presenter's result
        // comes back; onLoadData skips the notify while the adapter is still null.
        initView()
        initData()
    }

    /**
     * Clearing first means a repeat load replaces the rows instead of adding to them, and an empty
     * result leaves the list empty.
     */
    override fun onLoadData(list: List<PromotionCouponResponse.PromotionCouponBean>) {
        promotionCouponList.clear()
        promotionCouponList.addAll(list)
        promotionCouponAdapter?.notifyDataSetChanged()
    }

    private fun initData(){
        mPresenter.getCouponList()
    }

    private fun initView(){
        clear.setOnClickListener {  }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        promotionCouponAdapter = PromotionCouponAdapter(mContext, promotionCouponList)
        recyclerView.adapter = promotionCouponAdapter
    }
}
