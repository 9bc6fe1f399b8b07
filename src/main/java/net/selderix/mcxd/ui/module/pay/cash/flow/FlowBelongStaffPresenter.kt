/*
 * Fetches the staff the user may pick and turns the server's flat list into rows for the selection
 * screen. getPortList builds request parameters from whichever ids are non-null, runs the account
 * call through RxUtils.applySchedulers, and records the subscription in mSubscriptions. On a
 * response, each staff bean is marked as a row (type 1) and flagged when its id matches
 * selectStaffId. transfer2FlowBelongStaffList then inserts shop header rows, and the result goes
 * to the view through onGetPortSuccess.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.bean.FlowStaffBelongBean
import net.selderix.mcxd.bean.response.PortResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class FlowBelongStaffPresenter : BaseHttpPresenter<FlowBelongStaffView>() {

    /**
     * Groups staff by shop: a header entry (type 0) is inserted before the first staff of each shop.
     */
    private fun transfer2FlowBelongStaffList(selectStaffId: String?, response: PortResponse): List<FlowStaffBelongBean> {
        val list = ArrayList<FlowStaffBelongBean>()
        // Holds the shop names that already have a header, so a header is added only at a shop's
        // first appearance; a response of A1, B1, A2 gives [header A, A1, header B, B1, A2], with
        // A2 placed under B's header.
        val set = HashSet<String>()
        val iterator = response.list.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            if (!set.contains(bean.shopName)) {
                set.add(bean.shopName)
                val header = FlowStaffBelongBean()
                header.type = 0
                header.leftName = bean.shopName
                list.add(header)
            }
            bean.type = 1
            // Staff rows are labelled with the trimmed staff name, while header rows carry the
            // shop name in the same field.
            bean.leftName = bean.name.trim()
            // The match compares strings, with the id converted by toString; when selectStaffId is
            // null, isSelect keeps whatever value the bean already had.
            selectStaffId?.let {
                if (it == bean.id.toString()) {
                    bean.isSelect = true
                }
            }
            list.add(bean)
        }
        return list
    }

    /**
     * 获取可选职员列表
     */
    fun getPortList(shopId: String?, orderId: String?, selectStaffId: String?) {
        // Only non-null ids become parameters, so with both ids null the request carries no
        // parameters at all.
        val builder = Zennelia.ParamsBuilder()
                .apply {
                    shopId?.let {
                        put("shop_id", it)
                    }
                    orderId?.let {
                        put("doc_id", it)
                    }
                }

        Zennelia.Account().getPortList(builder.build())
                .`compose`(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<PortResponse>(mView) {

                    override fun onSubscribe(d: Disposable) {
                        // Recording the disposable lets the base presenter cancel the request
                        // later.
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    public override fun onResponse(response: PortResponse) {
                        for (bean in response.list) {
                            bean.type = 1
                            selectStaffId?.let {
                                if (it == bean.id.toString()) {
                                    bean.isSelect = true
                                }
                            }
                        }
                        // The list sent to the view includes the header rows, so its size is the
                        // staff count plus the number of distinct shop names.
                        mView.onGetPortSuccess(transfer2FlowBelongStaffList(selectStaffId, response))
                    }
                })
    }
}
