/*
 * Adds an Rx event subscription and disposal life cycle to FlutterBoostFragment. receiveEvent
 * subscribes to normal and sticky events and routes them to two open hooks; the subscriptions go
 * into a lazily created CompositeDisposable, which onDestroyView clears and drops.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.os.Bundle
import com.zennelia.base.IActivityBackPressed
import com.solriro.zennelia.common.kotlinExtend.then
import com.solriro.zennelia.common.rxBus.BaseEvent
import com.solriro.zennelia.common.rxBus.RxUtils
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFlutterFragment : FlutterBoostFragment(), IActivityBackPressed {

    var mapParams: MapParams? = null
    private var mDisposables: CompositeDisposable? = null
    /**
     * 是否点击的是地址条目
     */
    var isClickAddress = false

    fun getDisposables(): CompositeDisposable {
        // Creates the container on first use, so a call made after onDestroyView starts a fresh
        // one.
        return mDisposables ?: (CompositeDisposable()).also { mDisposables = it }
    }

    /**
     * The URL is taken from the first element of mapParams' pair.
     */
    override fun getUrl(): String = mapParams?.pair?.first.then("")

    override fun onActivityBackPressed(): Boolean {
        // By default this fragment does not take the activity's back press; subclasses may
        // override this.
        return false
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mDisposables?.clear()
        // Nulling the field lets a recreated view register its subscriptions in a new container.
        this.mDisposables = null
    }

    /**
     * The empty body replaces the base class's system UI overlay update.
     */
    override fun onUpdateSystemUiOverlays() {
    }

    /**
     * Subclasses must call this themselves, and the subscriptions last until onDestroyView.
     */
    fun receiveEvent() {
        val dispose = RxUtils.receiverEvent {
            this.onReceiveEvent(it.eventCode, it)
        }
        val stickyDispose = RxUtils.receiverStickyEvent {
            this.onReceiveStickyEvent(it.eventCode, it)
        }
        getDisposables().add(dispose)
        getDisposables().add(stickyDispose)
    }

    open fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {

    }

    open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
    }


}
