package net.selderix.mcxd

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.solriro.zennelia.common.utils.L
import com.tinet.oslib.listener.LastMessageListener
import com.tinet.oslib.listener.OnlineConnectListener
import com.tinet.oslib.listener.OnlineInitListener
import com.tinet.oslib.model.message.OnlineMessage
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import net.selderix.mcxd.bean.ShareBean
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.T
import net.selderix.mcxd.wxapi.ShareUtils
import org.json.JSONObject
import udesk.sdk.demo.NotificationListener
import udesk.sdk.demo.UnreadCallback

// The callbacks SDKHelper hands to the sign-in, chat and share SDKs.

/**
 * The one-tap phone sign-in result (a JSON text with code and msg) goes to the Flutter login page
 * either way, and is counted in the statistics.
 */
class AliLoginInitCallback(private val context: Context) : TokenResultListener {
    override fun onTokenSuccess(result: String) {
        report(result)
    }

    override fun onTokenFailed(result: String) {
        report(result)
    }

    private fun report(result: String) {
        val json = try {
            JSONObject(result)
        } catch (e: Exception) {
            JSONObject()
        }
        SDKHelper.umengStatisticsAliLogin(context, json.optString("code"), json.optString("msg"))
        LoginHelper.fastestLoginResult(result)
    }
}

/** The sign-in page was prepared ahead (or not); only logged. */
class AliLoginPreloadCallback : PreLoginResultListener {
    override fun onTokenSuccess(vendor: String) {
        L.i("号码认证预加载成功 $vendor")
    }

    override fun onTokenFailed(vendor: String, result: String) {
        L.w("号码认证预加载失败 $vendor $result")
    }
}

class TosInitCallback : OnlineInitListener {
    override fun onSuccess() {
        L.i("在线客服初始化成功")
    }

    override fun onError(e: Exception) {
        L.e("在线客服初始化失败 " + e.message)
    }
}

/** Connecting to the online service; a failure is shown to the user. */
class TosConnectCallback(private val context: Context) : OnlineConnectListener {
    override fun onSuccess() {
        L.i("在线客服连接成功")
    }

    override fun onError(e: Exception) {
        L.e("在线客服连接失败 " + e.message)
        T.showShort(context.getString(R.string.network_error_tip))
    }
}

class LastMessageCallback : LastMessageListener {
    override fun onSuccess(message: OnlineMessage?) {
        L.i("在线客服最后一条消息 $message")
    }

    override fun onError(e: Exception) {
        L.e("在线客服最后一条消息获取失败 " + e.message)
    }
}

/** A tapped chat notification is handled like a push notification. */
class UdeskNotificationListener : NotificationListener {
    override fun onNotificationClick(extras: String) {
        SDKHelper.dealNotificationClick(extras)
    }

    override fun onNotificationReceive(extras: String) {
    }
}

/** The unread chat count goes out on the bus as event 100602, as CustomerServiceManager posts it. */
class UdeskUnreadCallback : UnreadCallback {
    override fun onUnreadCount(count: Int) {
        RxBus.getInstance().post(BaseEvent(Event.EVENT_CHAT_UNREAD, count))
    }
}

/** Only a share with a picture address goes on to the download. */
class NonEmptyImageFilter : Predicate<String> {
    override fun test(url: String): Boolean = url.isNotEmpty()
}

/** Downloads the share picture. */
object OpenNativeShareMapper : Function<String, ObservableSource<Tuple2<Boolean, Bitmap>>> {
    override fun apply(url: String): Observable<Tuple2<Boolean, Bitmap>> = ShareUtils.saveImageFromUrl(url)
}

/** Opens the system share with the downloaded picture. */
class NativeShareSubscriber(private val activity: Activity, private val shareBean: ShareBean) :
    Consumer<Tuple2<Boolean, Bitmap>> {
    override fun accept(result: Tuple2<Boolean, Bitmap>) {
        SDKHelper.nativeShare(activity, shareBean, result._2)
    }
}
