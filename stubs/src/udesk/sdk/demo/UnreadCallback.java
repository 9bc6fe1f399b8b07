// Stand-in for the Udesk customer-service SDK's unread-message count callback.
package udesk.sdk.demo;

public interface UnreadCallback {
    void onUnreadCount(int count);
}
