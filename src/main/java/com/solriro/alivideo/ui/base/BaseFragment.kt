/*
 * Base fragment that inflates getLayoutId() and calls lazyLoad() the first time it is visible,
 * added, not hidden and has a view. Visibility is reported from onViewCreated and from
 * setUserVisibleHint, which ViewPager uses. isFirst is never reset, so lazyLoad runs at most once
 * per instance. EventBus registration, the progress helper and the disposables are released in
 * onDestroyView. The hidden state saved in onSaveInstanceState is applied again in onCreate after
 * recreation.
 */
package com.solriro.alivideo.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.aliyun.common.utils.L
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.helper.ProgressDialogHelper
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), IActivityBackPressed {

    lateinit var mContext: Context
    private val TAG = javaClass.simpleName
    var isFirst = true
    private var mProgressHelper: ProgressDialogHelper? = null
    /**
     * This is set to null in onDestroyView, so getDisposables() makes a fresh container for a
     * recreated view.
     */
    private var mDisposables: CompositeDisposable? = null
    var isUseLazyLoad = true

    fun getDisposables(): CompositeDisposable {
        if (mDisposables == null) {
            mDisposables = CompositeDisposable()
        }
        return mDisposables as CompositeDisposable
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The saved hidden flag is applied through a fragment transaction, so the fragment comes
        // back hidden or shown as it was.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft = fragmentManager!!.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView unregisters, but onCreate does not run again when only the view is
        // recreated, so registration is restored here. The check avoids registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // For example, an offscreen ViewPager page with isUseLazyLoad true and hint false loads
        // nothing here. It waits for setUserVisibleHint(true).
        if (!isUseLazyLoad || userVisibleHint) {
            // 不使用懒加载
            onVisible()
        }
    }


    open fun onVisible() {
        // setUserVisibleHint can arrive before the view exists. Then view is null, and the load is
        // deferred until onViewCreated calls this again.
        if (isFirst && isAdded && view != null && !isHidden) {
            lazyLoad()
            isFirst = false
        }
    }

    open fun onInvisible() {

    }

    open fun lazyLoad() {
    }

    fun isLazyLoaded(): Boolean {
        return !isFirst
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        //和viewpager连用的时候调用
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        mProgressHelper?.let {
            it.release()
        }
        mDisposables?.let {
            it.clear()
        }
        // mProgressHelper is released but not set to null, so a later showProgress reuses the
        // released helper.
        mDisposables = null
        EventBus.getDefault().unregister(this)
    }

    open override fun onActivityBackPressed(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun deleteFinish(deleteEvent: DeleteEvent) {
        L.e("deleteFinish" + deleteEvent.isSuccess + "  " + deleteEvent.id)
    }

    fun hideProgress() {
        mProgressHelper?.let {
            it.hideProgress()
        }
    }

    fun showMessage(msg: CharSequence) {
        mProgressHelper?.let {
            it.showErrorMessage(msg)
        }
    }

    fun showProgress(message: CharSequence, title: CharSequence?, cancelable: Boolean) {
        if (mProgressHelper == null) {
            // The helper is made on the first showProgress call. hideProgress and showMessage do
            // nothing before then.
            mProgressHelper = ProgressDialogHelper(activity)
        }
        mProgressHelper?.let {
            it.showProgress(message, title, cancelable)
        }
    }


    fun showProgress(cancel: Boolean) {
        showProgress("请稍等", null, cancel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this flag back when the fragment is recreated.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }


    companion object {
        private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }
}
