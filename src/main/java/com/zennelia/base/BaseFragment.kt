/*
 * Base fragment that inflates and binds its layout, runs lazyLoad once the fragment is both
 * visible and has a view, and owns per-view resources. Visibility arrives through
 * setUserVisibleHint and onViewCreated, and both lead into onVisible, which gates on isFirst.
 * Subscriptions from addDisposable, getDisposables and receiveEvent share one CompositeDisposable,
 * which onDestroyView clears together with the binding and the progress helper. The hidden flag is
 * saved in onSaveInstanceState and applied again in onCreate.
 */
package com.zennelia.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.solriro.zennelia.common.rxBus.BaseEvent
import com.solriro.zennelia.common.rxBus.RxUtils
import com.solriro.zennelia.common.utils.ProgressDialogHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), BaseView,
    IActivityBackPressed {

    private val TAG = javaClass.simpleName

    /**
     * Stays true until lazyLoad has run; onDestroyView does not reset it, so lazyLoad runs once
     * per fragment instance rather than once per view.
     */
    private var isFirst = true


    lateinit var mContext: Context
    private var mDisposables: CompositeDisposable? = null
    private var mProgressHelper: ProgressDialogHelper? = null

    private var mUnbinder: Unbinder? = null


    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 是否使用懒加载
     */
    var isUseLazyLoad = true

    fun getDisposables(): CompositeDisposable {
        // Creates the container on first use, including after onDestroyView has nulled it.
        return mDisposables ?: CompositeDisposable().also { mDisposables = it }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, applies the hidden state stored by onSaveInstanceState again so the
        // restored fragment stays shown or hidden; the !! requires a fragment manager here.
        if (savedInstanceState != null) {
            val isSupportHidden =
                savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            fragmentManager!!.beginTransaction().run {
                if (isSupportHidden) {
                    hide(this@BaseFragment)
                } else {
                    show(this@BaseFragment)
                }
                commit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // The unbinder is kept so onDestroyView can release the view bindings.
        mUnbinder = ButterKnife.bind(this, view)
        return view
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without lazy loading, load as soon as the view exists; otherwise load now only if
        // setUserVisibleHint already reported visibility, else wait for it.
        if (!isUseLazyLoad || userVisibleHint) {
            onVisible()
        }
    }


    /**
     * 懒加载：当界面可见时 再加载 Fragment内容
     */
    fun onVisible() {
        // A visibility hint can arrive before the view is created; that call loads nothing and
        // onViewCreated retries.
        if (isFirst && view != null) {
            lazyLoad()
            isFirst = false
        }
    }

    open fun lazyLoad() {

    }

    fun onInvisible() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (this.userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    fun isLazyLoaded(): Boolean {
        return !isFirst
    }

    open override fun onActivityBackPressed(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mUnbinder?.unbind()
        mProgressHelper?.release()
        // Clears the subscriptions and drops the container; later adds create a new one.
        mDisposables?.clear()
        mDisposables = null
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }


    override fun addDisposable(d: Disposable) {
        // An existing container takes the add; only a null container makes the elvis branch create
        // and store a new one.
        mDisposables?.add(d) ?: CompositeDisposable().let {
            mDisposables = it
            it.add(d)
        }
    }



    override fun showProgress(cancel: Boolean) {
        // Uses the shared waiting text from resources and no title.
        showProgress(getString(R.string.please_waiting), null, cancel)
    }

    fun showProgress(message: CharSequence, title: CharSequence?, cancelable: Boolean) {
        if (mProgressHelper == null) {
            // Created with the host activity on first use and released in onDestroyView.
            mProgressHelper = ProgressDialogHelper(activity)
        }
        mProgressHelper?.showProgress(message, title, cancelable)
    }

    override fun hideProgress() {
        mProgressHelper?.hideProgress()
    }


    override fun showMessage(msg: CharSequence) {
        // Creates the helper on demand.
        if (mProgressHelper == null) {
            mProgressHelper = ProgressDialogHelper(activity)
        }
        mProgressHelper?.showErrorMessage(msg)
    }


    open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {

    }

    open fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {

    }

    fun receiveEvent() {
        // Subscribes to both the normal and sticky event streams and passes each event with its
        // code to the overridable hooks. Both subscriptions go into the shared container, so they
        // end at onDestroyView; each call adds another pair.
        val disposable = RxUtils.receiverEvent { event ->
            val eventCode = event.eventCode
            onReceiveEvent(eventCode, event)
        }
        val stickyDisposable = RxUtils.receiverStickyEvent { event ->
            val eventCode = event.eventCode
            onReceiveStickyEvent(eventCode, event)
        }
        getDisposables().add(disposable)
        getDisposables().add(stickyDisposable)
    }

    companion object {
        private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }
}
