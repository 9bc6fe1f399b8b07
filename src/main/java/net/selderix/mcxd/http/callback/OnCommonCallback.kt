/*
 * Holds the view only through a weak reference and drops it in onFinish, so after completion or
 * error this callback no longer reaches the view.
 */
package net.selderix.mcxd.http.callback

import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import net.selderix.mcxd.ui.module.base.BaseView

abstract class OnCommonCallback<T>(iView: BaseView) : BaseRequestCallback<T>() {
    var reference: WeakReference<BaseView>?

    init {
        this.reference = WeakReference(iView)
    }

    override fun onFinish() {
        //清除持有View引用的数据
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }
}
