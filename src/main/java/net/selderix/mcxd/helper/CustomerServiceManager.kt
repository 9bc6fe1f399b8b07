package net.selderix.mcxd.helper

import android.content.Intent

import net.selderix.mcxd.App
import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.sdk.JPushCallBack
import net.selderix.mcxd.sdk.UdeskCallBack
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.Util

object CustomerServiceManager {
    fun init() {
        SDKHelper.initJPush(App.getContext(), object : JPushCallBack {
            override fun onNotificationClick(extras: String) {
                // A click is handled only when the process is alive and the main activity has been
                // opened; otherwise the user goes to login.
                if (Util.isAppAlive(App.getContext(), "net.selderix.mcxd")) {
                    if (!AppInitHelper.isMainActivityOpened()) {
                        AppInitHelper.toLoginActivity()
                    } else {
                        dealNotificationClick(extras)
                    }
                } else {
                    AppInitHelper.toLoginActivity()
                }
            }

            override fun onNotificationReceive(extras: String) {
            }
        }, object : UdeskCallBack {
            override fun newMsgCallback(msgCount: Int) {
                // The unread count is posted on the bus under event code 100602; subscribers must
                // match that code.
                RxBus.getInstance().post(BaseEvent(Event.EVENT_CHAT_UNREAD, msgCount))
            }
        })
    }

    fun toMainActivity() {
        if (Util.isAppForeground(App.getContext())) {
            val topActivityName = Util.getTopActivityName(App.getContext())
            val mainEquals = MainActivity::class.java.simpleName
            // Matches by substring of the simple name, so any top activity whose name contains it
            // counts.
            if (topActivityName.contains(mainEquals)) {
                return
            }
        }
        // NEW_TASK is required because the start uses the application context rather than an
        // activity.
        if (!Util.isAppForeground(App.getContext())) {
            val intent = Intent(App.getContext(), MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.getContext().startActivity(intent)
        }
    }

    internal fun dealNotificationClick(extras: String) {
        SDKHelper.dealNotificationClick(extras)
    }
}
