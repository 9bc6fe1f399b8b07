/*
 * Adapts an RxJava Observer into a request callback: onNext stores the value and passes it to
 * onResponse, and errors are printed and shown as a toast through onException. Both completion and
 * error end in onFinish, so a subclass gets one onFinish call per terminal event.
 */
package com.solriro.alivideo.video.util

import com.solriro.alivideo.manager.VideoManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @Description: 请求回调
 */
abstract class BaseRequestCallback<T : Any> : Observer<T> {


    private var response: T? = null

    /**
     * 获取当前的请求对象
     */
    private fun getResponse() = response


    private lateinit var disposable: Disposable

    /**
     * 获取当前的请求状态
     */
    fun getDisposable(): Disposable = disposable

    override fun onComplete() {
        onFinish()
    }

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }

    override fun onNext(t: T) {
        this.response = t
        onResponse(t)
    }

    abstract fun onResponse(response: T)

    open fun onFailed(code: Int, message: String) {
        ToastUtils.show(VideoManager.context, message)
    }

    open fun onException(message: String) {
        ToastUtils.show(VideoManager.context, message)
    }

    open fun onFinish() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val message: String = e.message ?: ""
        onException(message)
        onFinish()
    }


}
