package com.zennelia.base

import io.reactivex.disposables.Disposable

/**
 * A screen a presenter drives: it keeps the presenter's subscriptions for its lifetime and shows
 * progress and messages.
 */
interface BaseView {
    fun addDisposable(d: Disposable)

    fun showProgress(cancel: Boolean)

    fun hideProgress()

    fun showMessage(msg: CharSequence)
}
