/*
 * Sends a scanned or typed code to getQRCodeEvent with scene "more" and the code as param. The
 * response's result goes back to the view together with the unchanged fromInPut flag.
 */
package net.selderix.mcxd.ui.module.common.capture

import net.selderix.mcxd.bean.response.QRCodeResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class CapturePresenter : BaseHttpPresenter<CaptureView>() {

    fun sendCode(fromInPut: Boolean, code: String) {
        // OnProgressRequestCallback is given mView; only a successful response reaches onResponse
        // here.
        Zennelia.Account().getQRCodeEvent(Zennelia.ParamsBuilder().put("scene", "more").put("param", code).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<QRCodeResponse>(mView) {
                    override fun onResponse(response: QRCodeResponse) {
                        mView.getQRCodeResultSuccess(fromInPut, response.result)
                    }
                })
    }
}
