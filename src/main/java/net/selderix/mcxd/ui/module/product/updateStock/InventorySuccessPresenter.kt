/*
 * Sends a print request for a finished stock count and reports the result to InventorySuccessView.
 * printOrder builds one parameter set from the caller's filter map, the document id, type,
 * optional serial number, shop id and zero-stock flag. It then calls printFinalInventory through
 * RxUtils.applySchedulers and keeps each subscription in mSubscriptions.
 */
package net.selderix.mcxd.ui.module.product.updateStock

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.response.PrintResponse
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

/**
 * 盘点成功
 */
class InventorySuccessPresenter : BaseHttpPresenter<InventorySuccessView>() {
    fun init() {

    }

    fun printOrder(id: String, type: Int, sn: String?, store_zero_print: Boolean,map:HashMap<String,List<Long>>,printMap: HashMap<String, String>) {

        val params = Zennelia.ParamsBuilder().apply {
            // Filter entries are sent only when the caller supplied some. The inventory_filter
            // flag is written into the caller's own map before copying, so it stays there
            // afterwards.
            if (printMap.isNotEmpty()){
                printMap["inventory_filter"] = "1"
                putAll(printMap)
            }
            put("doc_id", id)
            put("type", type)
            sn?.let {
                put("sn", it)
            }
            put("shop_id", DataManager.getInstance().config.shopId)
            put("store_zero_print", if (store_zero_print) 1 else 0)
        }.build()

        Zennelia.Order().printFinalInventory(params)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnProgressRequestCallback<PrintResponse>(mView) {
                override fun onResponse(response: PrintResponse) {
                    // Only ERR_PRINT counts as a failure here; a reply with any other code,
                    // including other error codes, triggers onPrintSuccess.
                    if (response.code == Response.ERR_PRINT) {
                        mView.showErrorMessage(response.msg)
                    } else {
                        mView.onPrintSuccess()
                    }

                }

                override fun onFailed(code: Int, message: String) {
                    super.onFailed(code, message)
                }

                override fun onSubscribe(d: Disposable) {
                    mSubscriptions.add(d)
                    super.onSubscribe(d)
                }

                override fun onException(message: String) {
                    super.onException(message)
                }

            })

    }
}
