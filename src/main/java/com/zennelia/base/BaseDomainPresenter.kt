/*
 * Holds a presenter's view through a weak reference and collects its Rx subscriptions between
 * attach and detach. Detach clears every collected subscription and drops both references.
 */
package com.zennelia.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class BaseDomainPresenter<V : BaseView> : BasePresenter {
    private var mDisposables: CompositeDisposable? = null

    private var mView: WeakReference<V>? = null
    private var view: V? = null


    /**
     * 添加订阅
     * @param subscription
     */
    fun addDisposable(subscription: Disposable) {
        // Before attach or after detach the container is null, so the subscription is not kept.
        mDisposables?.add(subscription)
    }

    override fun attach(view: BaseView) {
        mDisposables = CompositeDisposable()
        mView = WeakReference<V>(view as V)
    }

    override fun detach() {
        mDisposables?.run {
            clear()
            mDisposables = null
        }
        mView = null
    }

    /**
     * Valid only between attach and detach while the view is still reachable; otherwise the !!
     * throws.
     */
    fun getView(): V {
        return mView?.get()!!
    }
}
