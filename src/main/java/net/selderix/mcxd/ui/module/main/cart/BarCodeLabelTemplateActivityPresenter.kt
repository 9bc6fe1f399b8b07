/*
 * Sends the chosen template's id to the server through selectTagHistoryTemplate. When the response
 * arrives, it hands the same template back to the view through saveSuccess.
 */
package net.selderix.mcxd.ui.module.main.cart

import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressCommonCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class BarCodeLabelTemplateActivityPresenter : BaseHttpPresenter<BarCodeLabelTemplateView>() {

    fun save(barcodeLabelTemplate: BarcodeLabelTemplate) {
        Zennelia.Account().selectTagHistoryTemplate(Zennelia.ParamsBuilder().put("id", barcodeLabelTemplate.id).build())
                .compose<Response>(RxUtils.applySchedulers<Response>())
                .subscribe(object : OnProgressCommonCallback<Response>(mView) {
                    override fun onResponse(response: Response) {
                        // Only this callback reports success, so the screen keeps its old
                        // selection if no response arrives.
                        mView.saveSuccess(barcodeLabelTemplate)
                    }
                })
    }

}
