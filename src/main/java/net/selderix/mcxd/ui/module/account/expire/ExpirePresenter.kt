/*
 * On each retry, sends a sync request and passes the expiry flag from the returned startup info
 * back to the view, which then decides whether to close.
 */
package net.selderix.mcxd.ui.module.account.expire

import net.selderix.mcxd.bean.response.StartupResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class ExpirePresenter : BaseHttpPresenter<ExpireView>() {
    fun retry() {
        val params = Zennelia.ParamsBuilder()
                .put("version", "2.74.4")
                .build()
        Zennelia.Account().sync(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<StartupResponse>(mView) {
                    // A null response reaches no view call, so the screen stays open; mView may
                    // also be null by now, in which case the result is dropped.
                    override fun onResponse(response: StartupResponse?) {
                        response?.let {
                            mView?.checkResult(it.startupInfo.isExpired)
                        }
                    }
                })
    }
}
