/*
 * Turns order actions from a web screen into server calls through the Zennelia services and
 * reports each result back to the IWebView held in mView. Every request goes through
 * RxUtils.applySchedulers and is usually handled by an OnProgressRequestCallback built around
 * mView. Most requests add their Disposable to mSubscriptions, and a few clear that set first. All
 * the share-link methods end in downloadImage, which fetches the share picture and then always
 * hands the ShareResponse to the view, with or without a bitmap. The PDF flow is a chain:
 * getPdfUrl asks for a file URL, downloadPdf saves the file and passes its local path to the view.
 */
package net.selderix.mcxd.ui.module.web

import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils

import com.zennelia.multilanguage.manager.LanguageManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

import net.selderix.mcxd.App
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.OrderDetailHistoryResponse
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.ContractCheckResponse
import net.selderix.mcxd.bean.response.FileResponse
import net.selderix.mcxd.bean.response.OrderDetailResponse
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.bean.response.ShareResponse
import net.selderix.mcxd.bean.response.ShopListResponse
import net.selderix.mcxd.bean.web.WebOption
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressCommonCallback
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.FileUtil
import net.selderix.mcxd.util.RxFunction
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.T
import net.selderix.mcxd.wxapi.ShareUtils

import okhttp3.ResponseBody

class WebPresenter : BaseHttpPresenter<IWebView>() {

    /**
     * Sends only the code parameter; on a successful response the view gets a callback with no
     * data.
     */
    fun transferReceipt(code: String) {
        Zennelia.Order().trans(Zennelia.ParamsBuilder()
                .put("code", code)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<Response>(mView) {
                    override fun onResponse(response: Response) {
                        mView.transferReceiptSuccess()
                    }
                })
    }

    /**
     * Picks one of two endpoints; both report response.msg to the view through the same
     * reserveComplete callback.
     */
    fun reserveComplete(id: String, isCancel: Boolean, isNeedLeftNewOrder: Boolean) {
        val builder = Zennelia.ParamsBuilder()
        builder.put("id", id)
        // The cancel branch never sends left_new_order, so isNeedLeftNewOrder matters only when
        // isCancel is false.
        if (isCancel) {
            Zennelia.Order()
                    .reserveDocCancelComplete(builder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : OnProgressRequestCallback<Response>(mView) {
                        override fun onResponse(response: Response) {
                            mView.reserveComplete(response.msg)
                        }
                    })
        } else {
            // The flag goes as a string, so true sends "1" and false sends "0".
            builder.put("left_new_order", if (isNeedLeftNewOrder) "1" else "0")
            Zennelia.Order()
                    .reserveDocComplete(builder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(object : OnProgressRequestCallback<Response>(mView) {
                        override fun onResponse(response: Response) {
                            mView.reserveComplete(response.msg)
                        }
                    })
        }
    }

    /**
     * receiptsID and docId are never sent to the server; they are only passed through to the view
     * together with the shop list.
     */
    fun getShopList(receiptsID: String?, docId: String?) {
        val builder = Zennelia.ParamsBuilder()
        builder.put("shop_with_sync", 1)
        Zennelia.Account().getShopList(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ShopListResponse>(mView) {
                    // The Disposable is stored in mSubscriptions before super.onSubscribe runs, so
                    // the presenter keeps a handle on the request.
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(result: ShopListResponse) {
                        mView.getShopList(result, receiptsID, docId)
                    }
                })
    }

    fun getShareUrl(orderId: String, type: String) {
        // The parameter is shadowed by a var so an empty type can be swapped for a default from
        // the config.
        var type: String = type
        if (TextUtils.isEmpty(type)) {
            // Example: with type "" and mini-program sharing on in the config, type becomes
            // "mini_program"; with it off, type becomes "wechat".
            type = if (DataManager.getInstance().config.isMiniProgramShare()) "mini_program" else "wechat"
        }
        val builder = Zennelia.ParamsBuilder()
        builder.put("doc_id", orderId)
        // Only these three values go to the server. Any other type, such as "native", sends no
        // type parameter but is still stamped on the response.
        if ("wechat" == type
                || "mini_program" == type
                || "receipt_png" == type) {
            builder.put("type", type)
        }
        val observable = Zennelia.Order().getDocShareUrl(builder.build())
                .compose(RxUtils.applySchedulers())
        // type2 holds the resolved type, which the callback writes onto the response so the view
        // knows how to share it.
        val type2: String = type
        observable.subscribe(object : OnProgressRequestCallback<ShareResponse>(mView) {
            override fun onSubscribe(d: Disposable) {
                mSubscriptions.add(d)
                super.onSubscribe(d)
            }

            override fun onResponse(response: ShareResponse) {
                response.setType(type2)
                // A successful lookup moves on to fetching the share picture; the view is told
                // only after that fetch.
                downloadImage(response)
            }

            override fun onException(message: String) {
                T.showShort(LanguageManager.getString("public_sharedFailure"))
            }

            override fun onFailed(code: Int, message: String) {
                T.showShort(LanguageManager.getString("public_sharedFailure"))
            }
        })
    }

    /**
     * Unlike getShareUrl, the type always comes from the config and is always sent, keyed by the
     * option's receiptsID as doc_history_id.
     */
    fun getHistoryShareUrl(webOption: WebOption) {
        val type = if (DataManager.getInstance().config.isMiniProgramShare) "mini_program" else "wechat"
        val builder = Zennelia.ParamsBuilder()
        builder.put("doc_history_id", webOption.receiptsID)
        builder.put("type", type)
        Zennelia.Order().getDocHistoryShareUrl(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ShareResponse>(mView) {
                    override fun onFailed(code: Int, message: String) {
                        // This shows a fixed message rather than the localized
                        // public_sharedFailure string used by the other share methods.
                        T.showShort("分享失败！")
                    }

                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: ShareResponse) {
                        response.setType(type)
                        downloadImage(response)
                    }

                    override fun onException(message: String) {
                        T.showShort("分享失败！")
                    }
                })
    }

    /**
     * 获取物流分享地址
     */
    fun getDeliveryShareUrl(orderId: String, shippingId: String, type: String) {
        // An empty type defaults to "mini_program" here, whatever the config says.
        var type: String = type
        if (TextUtils.isEmpty(type)) {
            type = "mini_program"
        }
        val builder = Zennelia.ParamsBuilder()
        // parseLong throws NumberFormatException for a non-numeric orderId, before any request is
        // built or sent.
        builder.put("doc_id", java.lang.Long.parseLong(orderId)).put("share_doc_type", "shipping_detail")
        // "native" is kept on the response but never sent, so the server picks the type itself.
        if ("native" != type) {
            builder.put("type", type)
        }
        // An empty shippingId leaves out shipping_id completely.
        if (shippingId.length > 0) {
            builder.put("shipping_id", shippingId)
        }
        val type2: String = type
        Zennelia.Order().getDocShareUrl(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ShareResponse>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: ShareResponse) {
                        response.setType(type2)
                        downloadImage(response)
                    }

                    override fun onException(message: String) {
                        T.showShort(LanguageManager.getString("public_sharedFailure"))
                    }

                    override fun onFailed(code: Int, message: String) {
                        T.showShort(LanguageManager.getString("public_sharedFailure"))
                    }
                })
    }

    /**
     * 获取拣货单分享链接地址
     */
    fun getPickingListShareUrl(orderId: String?) {
        val builder = Zennelia.ParamsBuilder()
        builder.put("doc_id", orderId).put("share_doc_type", "picking")
        // Example: in a foreign build type stays "wechat" on the response but no type parameter is
        // sent; otherwise the config chooses between "wechat" and "mini_program" and the choice is
        // sent.
        val isForeign = AppTypeUtils.isForeign()
        var type = "wechat"
        if (!isForeign) {
            if (DataManager.getInstance().config.isMiniProgramShare) {
                type = "mini_program"
            }
            builder.put("type", type)
        }
        val type2: String = type
        Zennelia.Order().getDocShareUrl(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ShareResponse>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: ShareResponse) {
                        response.setType(type2)
                        downloadImage(response)
                    }

                    override fun onException(message: String) {
                        T.showShort(LanguageManager.getString("public_sharedFailure"))
                    }

                    override fun onFailed(code: Int, message: String) {
                        T.showShort(LanguageManager.getString("public_sharedFailure"))
                    }
                })
    }

    /**
     * Fetches the picture at share_pic_url and always calls onGetShareUrlSuccess, so the view must
     * cope with a response whose bitmap was never set.
     */
    fun downloadImage(response: ShareResponse) {
        ShareUtils.saveImageFromUrl(response.share_pic_url)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : Observer<Tuple2<Boolean, Bitmap>> {
                    override fun onSubscribe(d: Disposable) {
                        // As a plain Observer there is no progress base class to call, so the
                        // subscription is only tracked.
                        mSubscriptions.add(d)
                    }

                    override fun onNext(tuple2: Tuple2<Boolean, Bitmap>) {
                        // Example: if _1 is false the bitmap field stays as it was, yet the view
                        // is still called with the response.
                        if (tuple2._1) {
                            response.bitmap = tuple2._2
                        }
                        mView.onGetShareUrlSuccess(response)
                    }

                    // A failed picture fetch is treated like success without a picture, so sharing
                    // can still go ahead with the URL.
                    override fun onError(e: Throwable) {
                        mView.onGetShareUrlSuccess(response)
                    }

                    // Nothing to do here, because onNext already delivered the result.
                    override fun onComplete() {}
                })
    }

    /**
     * Asks for the order's attachment of type "document" and passes the returned URL and file name
     * on to the download step.
     */
    fun getPdfUrl(orderId: String?) {
        Zennelia.attachmentService()
                .getOrderPdfUrl(Zennelia.ParamsBuilder()
                        .put("id", orderId)
                        .put("type", "document")
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<FileResponse>(mView) {
                    override fun onResponse(response: FileResponse) {
                        downloadPdf(response.url, response.fileName)
                    }
                })
    }

    private fun downloadPdf(url: String, fileName: String) {
        // Example: with emulated external storage the file ends up at
        // getExternalFilesDir("order")/mcOrder/fileName; otherwise it goes under filesDir/mcOrder.
        val path = if (Environment.isExternalStorageEmulated())
            App.getContext().getExternalFilesDir("order")
        else
            App.getContext().filesDir

        val file = File(path, File.separator + "mcOrder")
        // Creates the mcOrder folder and any missing parents before saving, so that
        // FileUtil.saveFile has a folder to write into.
        if (!file.exists()) {
            file.mkdirs()
        }

        val pdfFile = File(file, fileName)

        Zennelia.fileDownLoadService().downloadFileWithDynamicUrlAsync(url)
                .map(object : RxFunction<ResponseBody, String>() {
                    // The map step writes the downloaded body to pdfFile and sends on the string
                    // that saveFile returns, which the view then receives as the path.
                    override fun apply(responseBody: ResponseBody): String {
                        return FileUtil.saveFile(responseBody, pdfFile)
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressCommonCallback<String>(mView){
                    override fun onResponse(path: String) {
                        mView.onGetPdfUrl(path)
                    }
                })
    }

    /**
     * 补货
     */
    fun createReserveOrder(id: String, follow: Boolean) {
        // Clearing mSubscriptions first means that, after this call subscribes, only this
        // request's Disposable is held until another request adds more.
        mSubscriptions.clear()
        Zennelia.Order()
                .detail(Zennelia.ParamsBuilder().put("id", id).build())
                .map { result ->
                    Shopcart.getInstance().createReserveOrder(result.result, false, follow)
                    // follow is passed to createReserveOrder and is also set again on the current
                    // cart.
                    Shopcart.getInstance().current().setFollow(follow)
                    result
                }
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(result: OrderDetailResponse) {
                        Shopcart.getInstance().notifyCopy()
                        mView.toMainActivity()
                    }
                })
    }

    /**
     * 编辑单据
     */
    fun editOrder(id: String) {
        mSubscriptions.clear()
        Zennelia.Order()
                .detail(Zennelia.ParamsBuilder().put("id", id).build())
                .map { result ->
                    Shopcart.getInstance().editOrder(result.result, false)
                    result
                }
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<OrderDetailResponse>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(result: OrderDetailResponse) {
                        Shopcart.getInstance().notifyEdit()
                        mView.toMainActivity()
                    }
                })
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetail(id: String) {
        mSubscriptions.clear()
        Zennelia.Order()
                .orderDetailHistory(Zennelia.ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<OrderDetailHistoryResponse>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(result: OrderDetailHistoryResponse) {
                        mView.onGetOrderDetail(result.result)
                    }
                })
    }

    /**
     * 作废 可选返还使用的/赠送的优惠券
     */
    fun disableOrder(orderId: String?, isReturnUsedCoupon: Boolean, isReturnGiveCoupon: Boolean) {
        mSubscriptions.clear()
        Zennelia.Order().disable(Zennelia.ParamsBuilder()
                .put("doc_id", orderId)
                .put("restore_use_coupon", if (isReturnUsedCoupon) "1" else "0")
                .put("disable_give_coupon", if (isReturnGiveCoupon) "1" else "0")
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<Response>(mView) {
                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: Response) {
                        mView.onDisableSuccess()
                    }
                })
    }

    /**
     * 客户合同校验
     */
    fun authCheck() {
        mSubscriptions.clear()
        Zennelia.contractService()
                .authCheck(Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ContractCheckResponse>(mView) {
                    override fun onResponse(response: ContractCheckResponse) {
                        mView.onAuthCheckContract(response.result.data!!.signEffective)
                    }
                })
    }
}
