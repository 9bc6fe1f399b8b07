/*
 * Shows staff grouped under shop headers and returns the one the user taps to whoever started this
 * screen. onCreate reads the order id and the preselected staff id from the launching intent,
 * attaches the adapter to a list this activity owns, then asks the presenter for the staff. The
 * presenter answers through onGetPortSuccess, which refills that same list in place so the adapter
 * shows the new rows. A tap packs the bean's id and name into a FlowBelongStaff extra, sets
 * RESULT_OK and closes the screen.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow

import android.content.Intent
import android.os.Bundle
import android.widget.ListView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.FlowBelongStaff
import net.selderix.mcxd.bean.FlowStaffBelongBean
import net.selderix.mcxd.ui.module.base.MvpBaseActivity

class FlowBelongStaffActivity : MvpBaseActivity<FlowBelongStaffPresenter>(), FlowBelongStaffView {

    @BindView(R.id.lv)
    lateinit var listView: ListView

    var flowStaffBelongAdapter: FlowStaffBelongAdapter? = null
    /**
     * The adapter keeps this exact list instance, so its contents are replaced in place rather
     * than the field being reassigned.
     */
    var flowStaffBelongBeanList = ArrayList<FlowStaffBelongBean>()
    var orderId: String? = null
    var selectStaffId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_flow_belong_staff
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra("ORDER_ID")
        selectStaffId = intent.getStringExtra("staff_id")
        flowStaffBelongAdapter = FlowStaffBelongAdapter(this, flowStaffBelongBeanList)
        listView.setAdapter(flowStaffBelongAdapter)
        // The listener is set before the request is sent, so it is already in place for any tap
        // once rows appear.
        flowStaffBelongAdapter?.flowStaffBelongAdapterListener = object : OnFlowStaffBelongAdapterListener {

            override fun onItemClick(flowStaffBelongBean: FlowStaffBelongBean) {
                val intent = Intent()
                // The numeric id travels as a string, and the caller reads the result under the
                // "flow_belong_staff" key.
                intent.putExtra("flow_belong_staff", FlowBelongStaff(flowStaffBelongBean.id.toString(), flowStaffBelongBean.name))
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // shopId is always null here, so no shop_id parameter is sent; doc_id is sent only when an
        // order id came in.
        mPresenter.getPortList(shopId = null, orderId = orderId, selectStaffId = selectStaffId)
    }

    override fun onGetPortSuccess(list: List<FlowStaffBelongBean>) {
        // Clearing first means a repeated response replaces the rows instead of appending to them.
        flowStaffBelongBeanList.clear()
        flowStaffBelongBeanList.addAll(list)
        flowStaffBelongAdapter?.notifyDataSetChanged()
    }
}
