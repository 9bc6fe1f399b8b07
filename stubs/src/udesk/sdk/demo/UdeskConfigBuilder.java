// Stand-in for the Udesk customer-service SDK's chat screen settings: no chat screen opens here, so they are not kept.
package udesk.sdk.demo;

public class UdeskConfigBuilder {

    public static UdeskConfigBuilder builder() {
        return new UdeskConfigBuilder();
    }

    public UdeskConfigBuilder setIsUserSDkPush(boolean usePush) {
        return this;
    }

    public UdeskConfigBuilder setUdeskTitlebarBgResId(int resId) {
        return this;
    }

    public UdeskConfigBuilder setUdeskTitlebarTextLeftRightResId(int resId) {
        return this;
    }

    public UdeskConfigBuilder setUdeskbackArrowIconResId(int resId) {
        return this;
    }

    public UdeskConfigBuilder create() {
        return this;
    }
}
