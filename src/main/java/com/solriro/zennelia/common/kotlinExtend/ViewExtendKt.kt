/*
 * Turns view clicks into an Rx subscription through RxUtils.clicks; disposing the returned
 * Disposable ends it.
 */
@file:JvmName("ViewExtendKt")

package com.solriro.zennelia.common.kotlinExtend

import android.view.View
import com.solriro.zennelia.common.rxBus.RxUtils
import io.reactivex.disposables.Disposable

fun View.rxClick(block: () -> Unit): Disposable = RxUtils.clicks(this).subscribe { block() }
