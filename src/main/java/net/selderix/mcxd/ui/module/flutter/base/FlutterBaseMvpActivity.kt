/*
 * Provides a Flutter activity whose presenter is built by reflection from its generic type
 * argument. onCreate instantiates the presenter and attaches this activity as its view, and
 * onDestroy detaches it. If the presenter cannot be built, it stays uninitialized, and
 * getPresenter returns null.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.os.Bundle
import androidx.annotation.CallSuper
import com.zennelia.base.BaseView
import java.lang.reflect.ParameterizedType

abstract class FlutterBaseMvpActivity<T : BasePresenter> : BaseBoostFlutterActivity(), BaseView {

    lateinit var mPresenter: T

    private fun createPresenter() {
        val presenter = getT<Any>(this, 0)
        // The presenter field stays uninitialized here, so any direct read of mPresenter would
        // throw.
        if (presenter == null) return
        try {
            mPresenter = presenter as T
            mPresenter.attach(this)
        } catch (e: java.lang.Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPresenter()
    }


    fun getPresenter(): T? {
        // This is the null-safe way to reach a presenter that may not have been built.
        return if (::mPresenter.isInitialized) mPresenter else null
    }


    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Detach runs only for a presenter that was actually attached.
        if (::mPresenter.isInitialized)
            try {
                mPresenter.detach()
            } catch (e: UninitializedPropertyAccessException) {
                e.printStackTrace()
            }
    }


    companion object {
        /**
         * Reads type argument i of the direct generic superclass and calls its no-arg constructor.
         * A subclass that does not itself declare the type argument makes the cast fail, and that
         * failure returns null.
         */
        private fun <T> getT(o: Any, i: Int): T? {
            return try {
                ((o.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[i] as Class<T>).newInstance()
            } catch (e: InstantiationException) {
                e.printStackTrace()
                null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            }
        }
    }
}
