/*
 * Holds one share request that is built once through the nested Builder: the builder collects the
 * values and build() copies them into final fields. After that, only the picked platform changes,
 * through setSharePlatform. The share flow reads the content back through the getters, and getDesc
 * reports the share once the platform is set.
 */
package com.zennelia.socialshare;

import android.widget.PopupWindow;

/**
 * What is shared and where: the platforms offered (ShareManager.ShareType labels), the content
 * channel (ShareManager.ShareChannel: a web page or an image) and its url, title, description,
 * images or image bytes, and the module and category it comes from. The platform picked is set
 * on it during the share.
 */
public class ShareContentConfig {

    /**
     * Taken from the builder by reference, without copying, so later changes to the caller's array
     * show here.
     */
    private final String[] shareTypes;
    /**
     * One of the ShareManager.ShareChannel values; ShareChannel.URL when the builder never sets
     * it.
     */
    private final int shareChannel;
    private final String url;
    private final String title;
    private final String description;
    private final String imgUrl;
    private final String imgThumbUrl;
    /**
     * Raw image bytes, also kept by reference.
     */
    private final byte[] imgdata;
    private final String module;
    private final String contentCategory;
    /**
     * The one content field that changes after build; it stays null until setSharePlatform runs.
     */
    private String sharePlatform;
    private PopupWindow.OnDismissListener ondismissListener;

    /**
     * The platform and the dismiss listener are not builder fields, so both start null.
     */
    private ShareContentConfig(Builder builder) {
        shareTypes = builder.shareTypes;
        shareChannel = builder.shareChannel;
        url = builder.url;
        title = builder.title;
        description = builder.description;
        imgUrl = builder.imgUrl;
        imgThumbUrl = builder.imgThumbUrl;
        imgdata = builder.imgdata;
        module = builder.module;
        contentCategory = builder.contentCategory;
    }

    public String[] getShareTypes() {
        return shareTypes;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public byte[] getImgdata() {
        return imgdata;
    }

    public String getModule() {
        return module;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    /** Null: closing the share board needs no extra action. */
    public PopupWindow.OnDismissListener getOndismissListener() {
        return ondismissListener;
    }

    /** The statistics description of a share: module, category and platform. */
    public String getDesc() {
        // With module "home", category "goods" and platform "wechat", this gives
        // "home|goods|wechat"; any part that was never set appears as the text null.
        return module + "|" + contentCategory + "|" + sharePlatform;
    }

    public static class Builder {
        /**
         * Defaults to an empty array, so getShareTypes returns null only if null is passed to
         * setShareTypes.
         */
        private String[] shareTypes = new String[0];
        private int shareChannel = ShareManager.ShareChannel.URL;
        private String url;
        private String title;
        private String description;
        private String imgUrl;
        private String imgThumbUrl;
        private byte[] imgdata;
        private String module;
        private String contentCategory;

        /**
         * With varargs, a call with no arguments stores an empty array, and a passed array is
         * stored without copying.
         */
        public Builder setShareTypes(String... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder setShareChannel(int shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setImgThumbUrl(String imgThumbUrl) {
            this.imgThumbUrl = imgThumbUrl;
            return this;
        }

        public Builder setImageData(byte[] imgdata) {
            this.imgdata = imgdata;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setContentCategory(String contentCategory) {
            this.contentCategory = contentCategory;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ShareContentConfig build() {
            return new ShareContentConfig(this);
        }
    }
}
