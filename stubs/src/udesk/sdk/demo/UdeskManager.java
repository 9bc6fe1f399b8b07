// Stand-in for the Udesk customer-service SDK: the Udesk service can't be reached here, so no chat opens and nothing is unread.
package udesk.sdk.demo;

import android.util.Log;

public class UdeskManager {
    private static final UdeskManager INSTANCE = new UdeskManager();

    private NotificationListener notificationListener;

    public static UdeskManager getInstance() {
        return INSTANCE;
    }

    public void init(android.content.Context context, int mode) {
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void getUnreadMessage(UnreadCallback callback) {
        callback.onUnreadCount(0);
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }

    public UdeskManager setUdeskAllConfig(UdeskAllConfig config) {
        return this;
    }

    public void initChat() {
        Log.w("UdeskManager", "customer-service chat not available");
    }

    public void setSdkPushStatus(String status) {
    }
}
