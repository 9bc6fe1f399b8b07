/*
 * An RxJava Observer that routes each BaseResponse to onResponse when isSuccess is true, and
 * otherwise to onFailed with its code and message. Stream errors become onException, and both
 * onComplete and onError end in onFinish. onSubscribe checks connectivity first. When offline it
 * reports failure -1, calls onFinish and disposes the subscription.
 */
package com.solriro.alivideo.video.net

import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.video.net.utils.NetUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 请求回调
 */
abstract class OnRequestCallback<T : BaseResponse<*>> : Observer<T> {
    lateinit var disposable: Disposable
    var response: T? = null
    /**
     * Stays false until onNext has stored a response.
     */
    val isSuccess: Boolean
        get() = response != null && response!!.isSuccess

    abstract fun onException(message: String)
    abstract fun onFinish()
    abstract fun onFailed(code: Int, message: String)
    abstract fun onResponse(response: T)
    override fun onComplete() {
        onFinish()
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        onException(t.message ?: "")
        onFinish()
    }

    override fun onNext(t: T) {
        response = t
        if (t.isSuccess) {
            onResponse(t)
        } else {
            onFailed(t.code, t.message)
        }
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        if (!NetUtils.isConnected(VideoManager.context)) {
            // Offline case: the subscription is disposed, so the request's events never reach
            // onNext.
            onFailed(-1, "网络不可用")
            onFinish()
            disposable.dispose()
        }
    }

}
