/*
 * Shows the view's progress on subscribe, before the disposable is stored. It hides progress and
 * then drops the weak reference in onFinish, which runs after completion or error. If the view was
 * already collected, both progress calls are skipped.
 */
package net.selderix.mcxd.http.callback

import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import net.selderix.mcxd.ui.module.base.BaseView

/**
 * desc   : 显示progress
 */
abstract class OnProgressCommonCallback<T>(iView: BaseView) : BaseRequestCallback<T>() {

    private var cancelable: Boolean = false
    private var reference: WeakReference<BaseView>?

    init {
        this.reference = WeakReference(iView)
    }

    constructor(iView: BaseView, cancelable: Boolean) : this(iView){
        this.cancelable=cancelable
    }

    override fun onFinish() {
        //关闭progress
        reference?.get()?.hideProgress()
        //清除持有View引用的数据
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        //显示progress
        reference?.get()?.showProgress()
        super.onSubscribe(d)
    }
}
