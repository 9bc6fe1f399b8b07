/*
 * Replaces OnRequestCallback's onFinish with an empty body, so no finish work of the parent runs;
 * T must be a Response.
 */
package net.selderix.mcxd.http.callback

import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import net.selderix.mcxd.bean.response.Response

abstract class OnSimpleNonPorgressRequestCallback<T : Response> : OnRequestCallback<T>() {
    override fun onFinish() {
    }

    override fun onSubscribe(@NonNull d: Disposable) {
        super.onSubscribe(d)
    }
}
