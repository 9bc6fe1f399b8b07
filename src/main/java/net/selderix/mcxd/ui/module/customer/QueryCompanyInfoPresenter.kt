/*
 * Sends the country key and VAT code as a company lookup request and reports the outcome to the
 * view. The response's result goes to success, and a failure's message goes to failed.
 */
package net.selderix.mcxd.ui.module.customer

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.bean.MicroCompanyResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class QueryCompanyInfoPresenter : BaseHttpPresenter<QueryCompanyInfoView>() {

    fun queryCompanyInfo(countryCode: String, vatCode: String) {
        val params = Zennelia.ParamsBuilder()
        params.put("country", countryCode)
        params.put("search_code", vatCode)
        Zennelia.Customer().getCompanyMicro(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<MicroCompanyResponse>(mView) {
                    override fun onFailed(code: Int, message: String) {
                        mView.failed(message)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is added to mSubscriptions before the base callback
                        // runs, so it is held together with the presenter's other requests.
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: MicroCompanyResponse) {
                        mView.success(response.result)
                    }
                })
    }

}
