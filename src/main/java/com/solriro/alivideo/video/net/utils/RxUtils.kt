package com.solriro.alivideo.video.net.utils

import io.reactivex.ObservableTransformer

/**
 * Requests run on the io scheduler and answer on the main thread.
 */
object RxUtils {
    fun <T> applySchedulers(): ObservableTransformer<T, T> = com.solriro.zennelia.common.rxBus.RxUtils.applySchedulers()
}
