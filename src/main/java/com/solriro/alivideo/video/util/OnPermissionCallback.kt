package com.solriro.alivideo.video.util

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The answer to a permission request: onResponse gets whether all were granted.
 */
abstract class OnPermissionCallback<T : Any> : Observer<T> {

    abstract fun onResponse(response: T)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        onResponse(t)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}
}
