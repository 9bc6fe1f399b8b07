/*
 * Holds the share SDK's settings, which are fixed at build time: the Builder collects each value,
 * and build() copies them into final fields that the getters read. A need flag for WeChat and one
 * for QQ sit beside each platform's id and key. Values the builder never sets stay false for the
 * flags and null for the strings.
 */
package com.zennelia.socialshare;

/**
 * The share SDK's keys: the statistics app key, and the WeChat and QQ app ids and keys of the
 * platforms in use.
 */
public class ShareInitConfig {

    private final String appKey;
    private final int appType;
    private final boolean wechatNeed;
    private final String wechatAppId;
    private final String wechatAppKey;
    private final String wechatFileProvider;
    private final boolean qqNeed;
    private final String qqAppId;
    private final String qqAppKey;

    /**
     * Copies every builder value once, so later changes to the builder don't reach this config.
     */
    private ShareInitConfig(Builder builder) {
        appKey = builder.appKey;
        appType = builder.appType;
        wechatNeed = builder.wechatNeed;
        wechatAppId = builder.wechatAppId;
        wechatAppKey = builder.wechatAppKey;
        wechatFileProvider = builder.wechatFileProvider;
        qqNeed = builder.qqNeed;
        qqAppId = builder.qqAppId;
        qqAppKey = builder.qqAppKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * False when the builder never called setWechatNeed.
     */
    public boolean isWechatNeed() {
        return wechatNeed;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppKey() {
        return wechatAppKey;
    }

    public String getWechatFileProvider() {
        return wechatFileProvider;
    }

    /**
     * False when the builder never called setQqNeed.
     */
    public boolean isQqNeed() {
        return qqNeed;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public static class Builder {
        private String appKey;
        private int appType;
        private boolean wechatNeed;
        private String wechatAppId;
        private String wechatAppKey;
        private String wechatFileProvider;
        private boolean qqNeed;
        private String qqAppId;
        private String qqAppKey;

        /**
         * Each setter returns the same builder so the settings chain in one expression; calling a
         * setter again replaces the earlier value.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder setWechatNeed(boolean wechatNeed) {
            this.wechatNeed = wechatNeed;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        public Builder setWechatAppKey(String wechatAppKey) {
            this.wechatAppKey = wechatAppKey;
            return this;
        }

        public Builder setWechatFileProvider(String wechatFileProvider) {
            this.wechatFileProvider = wechatFileProvider;
            return this;
        }

        public Builder setQqNeed(boolean qqNeed) {
            this.qqNeed = qqNeed;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setQqAppKey(String qqAppKey) {
            this.qqAppKey = qqAppKey;
            return this;
        }

        /**
         * Each call makes a separate config from the values set so far.
         */
        public ShareInitConfig build() {
            return new ShareInitConfig(this);
        }
    }
}
