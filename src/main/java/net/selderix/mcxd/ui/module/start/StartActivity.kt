/*
 * Launch screen that starts the app and sends the user on to MainActivity or the logout path.
 * onResume arms a five-second watchdog, and onPause cancels it. Whichever comes first, the Flutter
 * language event or the watchdog, calls login(). login() either opens the main screen with a
 * stored key or asks StartPresenter to check the app mode or log in by device.
 */
package net.selderix.mcxd.ui.module.start

import android.content.Intent
import android.os.Bundle

import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import net.selderix.mcxd.App
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.exception.CrashHandler
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.module.main.MainActivity

/**
 * app初始化 + 应用首页
 */
class StartActivity : MvpBaseActivity<StartPresenter>(), StartView {

    private var startFromNotification: Boolean = false
    private var start: Long = 0
    /**
     * Watchdog subscription, disposed on the language event, on failed auto login and on pause, so
     * a stale timer cannot call login().
     */
    private var dogDispose: Disposable? = null

    /**
     * 开启监听任务!
     */
    private fun dogWatch() {
        L.i("开启监听任务！")
        // Fires once, five seconds after each resume. If the language event has not cancelled it
        // by then, the language is checked and login is tried anyway.
        this.dogDispose = Observable.just("")
            .delay(5, TimeUnit.SECONDS)
            .subscribe {
                L.e("初始化在5秒都没完成,主动尝试跳转")
                App.checkLanguage()
                // Without accepted privacy terms nothing happens here; EVENT_AGREE_PRIVACY later
                // starts device login instead.
                if (MMKVHelper.checkPrivacyStatus())
                    login()

            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // If the app's task already exists, a launcher tap would stack a second start screen;
        // finishing returns the user to the running task.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        receiveEvent()
        appInit()
        L.e("Flutter --> 语言包有值 ${DataCenterManager.languageObject.getData().isNotEmpty()} 是否黑跳红场景 ${DataManager.getInstance().inModeReload()}")
    }


    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>?) {
        when (eventCode) {
            // 收到语言包
            Event.EVENT_FLUTTER_LANGUAGE_INIT -> {
                L.e("从可见状态至收到语言包耗费时间 ${System.currentTimeMillis() - start} 毫秒")
                // Cancelling the watchdog first keeps it from calling login() a second time.
                dogDispose?.dispose()
                login()
            }
            Event.EVENT_AGREE_PRIVACY -> {
                // Goes straight to device login, skipping the stored-key check and the foreign
                // app-mode check in login().
                mPresenter.deviceLogin(true)
            }
            else -> {
            }
        }

    }

    fun appInit() {
        if (DataManager.getInstance().inModeReload()) {
            CrashHandler.killApp(false, "黑跳红以后，用户回到桌面又点击红端的app想进入红端")
        }
        if (null != getIntent() && getIntent().hasExtra("EXTRA_NOTIFICATION_BUNDLE")) {
            Logger.d(StartActivity::class.java.simpleName, "login start from notification !!!")
            startFromNotification = getIntent().getBooleanExtra("EXTRA_NOTIFICATION_BUNDLE", false)
        }
    }

    /**
     * 登录动作 登录失败 跳转登录页 成功去主页
     * 如果是非海外的，接着走自动登录
     * 海外的 先请求检查appmode
     */
    fun login() {
        // With hasKey true no request is made and the main screen opens at once. Otherwise a
        // request goes out only after privacy acceptance, and foreign builds check the app mode
        // before device login.
        if (DataManager.getInstance().hasKey()) {
            onLoginSuccess()
        } else {
            if (MMKVHelper.checkPrivacyStatus()) {
                if (AppTypeUtils.isForeign()) {
                    mPresenter?.checkAppMode()
                } else {
                    mPresenter?.deviceLogin(true)
                }
            }
        }
    }

    override fun onLoginSuccess() {
        Logger.d(StartActivity::class.java.simpleName, "<<<<<<<<<Login success>>>>>>>>")
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("EXTRA_NOTIFICATION_BUNDLE", startFromNotification)
        startActivity(mainIntent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the start screen, so Back from the main screen does not return here.
        this@StartActivity.finish()
    }

    override fun autoLoginFailed() {
        dogDispose?.dispose()
        LoginHelper.loginOut(this, true)
    }


    override fun onResume() {
        super.onResume()
        //记录可见时刻，用于计算收到语言包的耗时
        start = System.currentTimeMillis()
        dogWatch()
    }

    override fun onPause() {
        super.onPause()
        // Disposing here limits the watchdog to the visible period; each onResume starts a fresh
        // five-second countdown.
        dogDispose?.dispose()
    }
}
