package net.selderix.mcxd.ui.module.account

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.bean.response.BeanHistoryResponse
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils

class BeanHistoryPresenter : BaseHttpPresenter<BeanHistoryView>() {

    /**
     * The last page requested, counted from 1.
     */
    private var page = 1

    fun load(isFirstPage: Boolean) {
        val builder = Zennelia.ParamsBuilder()
        // The page number moves before the request is sent: refresh resets it to 1, and load-more
        // advances it, for example from 1 to 2.
        if (isFirstPage) {
            page = 1
        } else {
            page++
        }
        builder.put("page", page)

        Zennelia.beanService().getBeanHistory(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(object : OnLoadingRequestCallback<BeanHistoryResponse>(mView) {

                    override fun onSubscribe(d: Disposable) {
                        mSubscriptions.add(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: BeanHistoryResponse) {
                        // A null ret or list skips onSuccess, but the loading indicators are still
                        // hidden.
                        response.ret?.list?.let {
                            mView.onSuccess(isFirstPage, it)
                        }
                        mView.hideLoading()
                    }
                })
    }
}
