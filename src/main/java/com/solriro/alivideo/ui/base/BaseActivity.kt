/*
 * Base for themed activities. onCreate picks the theme and color before setContentView, colors the
 * status bar, inflates getLayoutId(), runs the subclass's initToolbar(), then creates a
 * ProgressDialogHelper. The activity is registered with EventBus until onDestroy, which also
 * clears the lazily made CompositeDisposable and releases the dialog helper. A stored show/hide
 * flag lets the status bar and toolbar be toggled together. Toolbar calls do anything only once a
 * subclass assigns toolBarCompat.
 */
package com.solriro.alivideo.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.helper.ProgressDialogHelper
import com.solriro.alivideo.manager.Theme
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.ui.widget.ToolBarCompat
import com.solriro.zennelia.common.utils.StatusBarUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: Context
    var disposable: CompositeDisposable? = null
    private var progressDialogHelper: ProgressDialogHelper? = null

    var toolBarCompat: ToolBarCompat? = null
    var themeColor: Int = 0
    /**
     * This stays the default theme when isKeepBlackTheme is true.
     */
    var currentTheme: Int = R.style.ThemeBlackAir
    var isFront: Boolean = false
    private var isShowStatusAndToolBar = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        EventBus.getDefault().register(this)
        themeColor = resources.getColor(R.color.theme_black_air)
        // For example, with VideoManager theme BLUE_PRO the activity gets ThemeBluePro and the
        // theme_blue_pro color. Any other value gets ThemeBlackAir.
        if (!isKeepBlackTheme) {
            // 判断主题设置深色或浅色
            currentTheme = if (Theme.BLUE_PRO == VideoManager.videoParam.theme) {
                themeColor = resources.getColor(R.color.theme_blue_pro)
                R.style.ThemeBluePro
            } else {
                themeColor = resources.getColor(R.color.theme_black_air)
                R.style.ThemeBlackAir
            }
        }
        // The theme must be applied before setContentView so the inflated views use it.
        setTheme(currentTheme)
        StatusBarUtils.setStatusBar(window, themeColor, themeColor, false)
        setContentView(getLayoutId())
        // initToolbar runs after setContentView because the toolbar views exist only after
        // inflation.
        initToolbar()
        progressDialogHelper = ProgressDialogHelper(this)
    }


    open fun doSomethingBeforeSetContentView(): Boolean {
        return false
    }

    open val isKeepBlackTheme: Boolean
        get() = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disposable?.clear()
        progressDialogHelper?.release()
    }

    /**
     * The container is made on first use. clear() in onDestroy disposes everything added to it and
     * leaves the container usable.
     */
    fun getBaseDisposable(): CompositeDisposable {
        if (disposable == null) {
            disposable = CompositeDisposable()
        }
        return disposable as CompositeDisposable
    }

    fun controlStatusAndToolBar(isShow: Boolean) {
        isShowStatusAndToolBar = isShow
        controlStatusBar(isShow)
        controlToolBar(isShow)
    }

    /**
     * This flips the last value stored by controlStatusAndToolBar. That value starts as true, so
     * the first call hides both bars.
     */
    fun reverseStatusAndToolBarShow() {
        controlStatusAndToolBar(!isShowStatusAndToolBar)
    }

    fun controlStatusBar(isShow: Boolean) {
        if (isShow) {
            StatusBarUtils.setStatusBar(window, themeColor, themeColor, false)
        } else {
            // When hidden, the status bar is painted the common black background color; it is not
            // removed.
            val statusBackgroundColor = resources.getColor(R.color.alivc_common_bg_black)
            StatusBarUtils.setStatusBar(window, statusBackgroundColor, statusBackgroundColor, false)
        }
    }

    fun controlToolBar(isShow: Boolean) {
        if (toolBarCompat != null) {
            toolBarCompat!!.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initToolbar()

    /**
     * This does nothing if called before onCreate has made the helper.
     */
    fun hidePorgress() {
        if (progressDialogHelper != null) {
            progressDialogHelper!!.hideProgress()
        }
    }

    fun showProgress(message: String, isCancelAble: Boolean) {
        if (progressDialogHelper != null) {
            // The dialog title is always passed as an empty string.
            progressDialogHelper!!.showProgress(message, "", isCancelAble)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun deleteFinish(deleteEvent: DeleteEvent) {

    }

}
