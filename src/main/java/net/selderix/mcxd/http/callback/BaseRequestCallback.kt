/*
 * Base RxJava Observer: onNext stores the latest response and then calls onResponse. Each terminal
 * event ends in onFinish, and onError first prints the stack and toasts the message, or an empty
 * string if it is null.
 */
package net.selderix.mcxd.http.callback

import com.solriro.zennelia.common.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.selderix.mcxd.App

abstract class BaseRequestCallback<T> : Observer<T> {

    var response: T? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onComplete() {
        onFinish()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onException(e.message ?: "")
        onFinish()
    }

    override fun onNext(response: T & Any) {
        this.response = response
        onResponse(response)
    }

    /**
     * Set in onSubscribe; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var disposable: Disposable
        private set

    abstract fun onResponse(response: T)

    open fun onFinish(){

    }

    open fun onFailed(code: Int, message: String){
        ToastUtils.showLong(App.getContext(), message)
    }

    open fun onException(message: String){
        ToastUtils.showLong(App.getContext(),message)
    }
}
