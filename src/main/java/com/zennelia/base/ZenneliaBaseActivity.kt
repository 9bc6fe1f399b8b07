/*
 * onCreate stores the activity as mContext, runs beforeSetContentView, sets the layout from
 * getLayoutId and then runs afterSetContentView, so subclasses can act both before and after the
 * views exist. Event delivery starts only when a subclass calls receiveEvent, and each call adds
 * another subscription. The progress dialog helper is created on the first showProgress and reused
 * after that; onDestroy disposes the event subscriptions and releases the helper.
 */
package com.zennelia.base

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.solriro.zennelia.common.rxBus.BaseEvent
import com.solriro.zennelia.common.rxBus.RxUtils
import com.solriro.zennelia.common.utils.ProgressDialogHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the libraries' screens: shows getLayoutId between the before/after hooks, and after
 * receiveEvent hands each RxBus event to onReceiveEvent until the screen is destroyed.
 */
abstract class ZenneliaBaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    private val eventDisposables = CompositeDisposable()

    private var progressHelper: ProgressDialogHelper? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun beforeSetContentView() {}

    open fun afterSetContentView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        beforeSetContentView()
        setContentView(getLayoutId())
        afterSetContentView()
    }

    fun receiveEvent() {
        // Passes the event's code as a separate argument so subclasses can switch on it.
        eventDisposables.add(RxUtils.receiverEvent { event -> onReceiveEvent(event.eventCode, event) })
    }

    open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {}

    fun showProgress(cancel: Boolean) {
        val helper = progressHelper ?: ProgressDialogHelper(this).also { progressHelper = it }
        // The message comes from the please_waiting string resource, and cancel is passed on to
        // the helper.
        helper.showProgress(getString(R.string.please_waiting), null, cancel)
    }

    fun hideProgress() {
        // Does nothing if progress was never shown.
        progressHelper?.hideProgress()
    }

    override fun onDestroy() {
        eventDisposables.clear()
        progressHelper?.release()
        super.onDestroy()
    }
}
