/*
 * Receives JPush notification events and forwards each one's extras string to the notification
 * listener held by the UdeskManager singleton. Arrival and opening are handled separately. Arrival
 * first runs the base class behaviour, then logs and forwards the extras. Opening only logs and
 * forwards them. When no listener has been set, only the log line runs.
 */
package net.selderix.mcxd.jpush

import android.content.Context
import android.util.Log
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import udesk.sdk.demo.UdeskManager

/**
 * 极光推送消息接收服务
 */
class PushMessageService : JPushMessageService() {

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage) {
        Log.d("JIGUANG", "[PushMessageReceiver] onNotifyMessageOpened gm- " + notificationMessage.notificationExtras)
        // The ?. call skips forwarding when UdeskManager has no listener registered.
        UdeskManager.getInstance().notificationListener?.onNotificationClick(notificationMessage.notificationExtras)
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage) {
        // The base implementation runs before the extras are logged and forwarded.
        super.onNotifyMessageArrived(context, notificationMessage)
        Log.d("JIGUANG", "[PushMessageReceiver] onNotifyMessageArrived gm- " + notificationMessage.notificationExtras)
        UdeskManager.getInstance().notificationListener?.onNotificationReceive(notificationMessage.notificationExtras)
    }
}
