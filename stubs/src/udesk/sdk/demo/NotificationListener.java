// Stand-in for the Udesk customer-service SDK's listener for chat notifications (payload: the push extras).
package udesk.sdk.demo;

public interface NotificationListener {
    void onNotificationClick(String extras);

    void onNotificationReceive(String extras);
}
