/*
 * Supplies default handlers: exceptions and failure messages are shown as toasts, and onFinish
 * does nothing. Code 9997 is passed to VideoManager.operationListener.maskTokenOverdue instead of
 * being shown.
 */
package com.solriro.alivideo.video.net

import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.video.util.ToastUtils
import io.reactivex.disposables.Disposable

abstract class OnSimpleRequestCallback<T : BaseResponse<*>> : OnRequestCallback<T>() {
    override fun onFinish() {}
    override fun onException(message: String) {
        ToastUtils.show(VideoManager.context, message)
    }

    override fun onFailed(code: Int, message: String) {
        if (9997 == code) {
            // Code 9997 shows no toast. If operationListener is null, the failure is dropped
            // silently.
            VideoManager.operationListener?.maskTokenOverdue()
        } else {
            ToastUtils.show(VideoManager.context, message)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }
}
