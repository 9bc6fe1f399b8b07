/*
 * Shows the promotion activities of the cart's current order set as a vertical list with dividers.
 * The list is read from Shopcart once, in onCreate, and passed to a PromotionDetailAdapter.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.response.PromotionActivity
import net.selderix.mcxd.bean.response.SaleActivity
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration

class PromotionDetailActivity : BaseActivity() {
    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    /**
     * Null until initView runs from onCreate.
     */
    var promotionDetailAdapter: PromotionDetailAdapter? = null

    override fun getLayoutId(): Int =
        R.layout.activity_promotion_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val mContext = mContext
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        val color = ContextCompat.getColor(mContext, R.color.line)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 1, color))
        // A new mutable list is filled from the sale activity, so the adapter gets its own list
        // rather than the sale activity's list. A null sale activity leaves it empty and the
        // screen shows no rows.
        val promotionActivities = ArrayList<PromotionActivity>()
        val saleActivity: SaleActivity? = Shopcart.getInstance().currentOrderSet.saleActivity
        if (saleActivity != null) {
            promotionActivities.addAll(saleActivity.activities)
        }
        promotionDetailAdapter = PromotionDetailAdapter(mContext, promotionActivities)
        recyclerView.setAdapter(promotionDetailAdapter)
    }
}
