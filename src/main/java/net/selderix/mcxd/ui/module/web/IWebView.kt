/*
 * Extends BaseView with the callbacks through which a web screen receives the results of its
 * operations, such as share and PDF links, shop lists and order details, and a request to go to
 * the main activity.
 */
package net.selderix.mcxd.ui.module.web

import net.selderix.mcxd.bean.HistoryOrder
import net.selderix.mcxd.bean.response.ShareResponse
import net.selderix.mcxd.bean.response.ShopListResponse
import net.selderix.mcxd.ui.module.base.BaseView

interface IWebView : BaseView {
    fun reserveComplete(msg: String)
    fun transferReceiptSuccess()
    fun onAuthCheckContract(signEffective: Boolean)
    fun onGetShareUrlSuccess(response: ShareResponse)
    /**
     * orderId and docId may be null, so implementations must handle either being absent.
     */
    fun getShopList(response: ShopListResponse, orderId: String?, docId: String?)
    fun toMainActivity()
    fun onDisableSuccess()
    fun onGetOrderDetail(result: HistoryOrder)
    fun onGetPdfUrl(filePath: String?)
}
