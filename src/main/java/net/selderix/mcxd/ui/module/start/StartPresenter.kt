/*
 * Handles the network side of start-up login for StartView. checkAppMode either logs in with the
 * key it receives or falls back to deviceLogin. deviceLogin auto-logs in by device id and hands
 * the session to SwitchStaffHelper. Both paths end in onLoginSuccess or, when allowed,
 * autoLoginFailed.
 */
package net.selderix.mcxd.ui.module.start

import android.annotation.SuppressLint

import net.selderix.mcxd.App
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback
import net.selderix.mcxd.bean.response.CheckAppModeResponse
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.Util

/**
 * 检查appmode 先于登录请求
 * 登录请求 deviceLogin 失败时按 isJumpLoginWhenFail 决定是否回调 autoLoginFailed
 *
 */
class StartPresenter : BaseHttpPresenter<StartView>() {
    fun checkAppMode() {
        val params = Zennelia.ParamsBuilder().apply {
            // Project and version are fixed strings sent with every mode check.
            put("project", "42")
            put("version", "2.74.4")
        }.build()
        Zennelia.Account().checkAppMode(params)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnSimpleRequestCallback<CheckAppModeResponse>() {
                override fun onResponse(response: CheckAppModeResponse) {
                    // A missing mode or status 0 falls through to device login; any other status
                    // logs in with the mode's key and skips device login entirely.
                    response.mode?.let {
                        if (it.status == 0) {
                            deviceLogin(true)
                        } else {
                            SwitchStaffHelper.login(it.key)
                            mView.onLoginSuccess()
                        }
                    } ?: deviceLogin(true)
                }

                override fun onException(message: String?) {
                    // An exception in the mode check also falls back to device login.
                    deviceLogin(true)
                }


            })
    }

    @SuppressLint("CheckResult")
    fun deviceLogin(isJumpLoginWhenFail: Boolean) {
        val params = Zennelia.ParamsBuilder().apply {
            put("device_sn", Util.getDeviceUUID(App.getContext()))
        }.build()

        Zennelia.Account().autoLogin(params)
            .compose(RxUtils.applySchedulers())
            .subscribe({ response ->
                if (response.isSuccess) {
                    val user = response.userInfo
                    val token = response.key
                    // Session data goes to SwitchStaffHelper before onLoginSuccess opens the main
                    // screen.
                    SwitchStaffHelper.login(token, user.id, user.staffId)
                    mView?.onLoginSuccess()
                } else {
                    // An unsuccessful response and a thrown error are handled alike.
                    // autoLoginFailed is called only when isJumpLoginWhenFail is true; otherwise
                    // the failure is silent, apart from a stack trace on errors.
                    if (isJumpLoginWhenFail) {
                        mView?.autoLoginFailed()
                    }
                }
            }, { throwable ->
                throwable.printStackTrace()
                if (isJumpLoginWhenFail) {
                    mView?.autoLoginFailed()
                }
            })

    }

}
