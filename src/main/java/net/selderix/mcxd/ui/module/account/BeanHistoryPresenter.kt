/*
 * Fetches one page of bean history per call through Zennelia.beanService() and passes its rows to
 * BeanHistoryView. The page counter is assigned only in onResponse. If a load-more does not reach
 * onResponse, the next one asks for the same page again. Each request's Disposable is added to
 * mSubscriptions.
 */
package net.selderix.mcxd.ui.module.account

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.bean.response.BeanHistoryResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class BeanHistoryPresenter : BaseHttpPresenter<BeanHistoryView>() {

    /**
     * The last page loaded, counted from 1.
     */
    private var page = 1

    fun load(isFirstPage: Boolean) {
        val builder = Zennelia.ParamsBuilder()
        // The page number moves once the response arrives: refresh requests 1, and load-more
        // requests the next one, for example 2 after 1.
        val requestPage = if (isFirstPage) {
            1
        } else {
            page + 1
        }
        builder.put("page", requestPage)

        Zennelia.beanService().getBeanHistory(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(object : OnLoadingRequestCallback<BeanHistoryResponse>(mView) {

                    override fun onSubscribe(d: Disposable) {
                        // Recorded in mSubscriptions before the base callback handles the
                        // subscription.
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: BeanHistoryResponse) {
                        // Example: with page at 3, a refresh sets it back to 1, so the next
                        // load-more requests 2.
                        page = requestPage
                        // If ret or list is null, onSuccess is skipped, but hideLoading below
                        // still stops the indicators.
                        response.ret?.list?.let {
                            mView.onSuccess(isFirstPage, it)
                        }
                        mView.hideLoading()
                    }
                })
    }
}
