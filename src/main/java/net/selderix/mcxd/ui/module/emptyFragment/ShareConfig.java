/*
 * Holds the content of one share request: a title, description, link, image and thumbnail links, a
 * list of share types and a channel number. Values can only be set through the nested Builder,
 * whose build copies every builder field into a new config; the config itself offers getters only.
 */
package net.selderix.mcxd.ui.module.emptyFragment;

public class ShareConfig {
    /**
     * Candidate entries for the shareTypes array; neither the builder nor build checks entries
     * against them.
     */
    public static final String SHARE_TYPE_NATIVE = "native";
    public static final String SHARE_TYPE_LONG_PIC = "receipt_png";
    public static final String SHARE_TYPE_MINI_PROGRAM = "mini_program";
    public static final String SHARE_TYPE_WECHAT = "wechat";

    private String title;
    private String description;
    private String url;
    private String[] shareTypes;
    /**
     * Stays 0 when setShareChannel is never called.
     */
    private int shareChannel;
    private String imgUrl;
    private String imgThumbUrl;

    public String getDescription() {
        return description;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    /**
     * Returns the same array the builder was given, not a copy, so changes made to that array show
     * through here.
     */
    public String[] getShareTypes() {
        return shareTypes;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Every setter returns the builder for chaining; any field left unset reaches the config as
     * null, or 0 for the channel.
     */
    public static class Builder {
        private String title;
        private String description;
        private String url;
        private String[] shareTypes;
        private int shareChannel;
        private String imgUrl;
        private String imgThumbUrl;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * As varargs, calling this with no arguments stores an empty array, while passing a null
         * array stores null.
         */
        public Builder setShareTypes(String... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder setShareChannel(int shareChannel) {
            this.shareChannel = shareChannel;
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

        /**
         * Each call makes a new config, so one builder can produce several; configs from the same
         * builder share its shareTypes array.
         */
        public ShareConfig build() {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.url = this.url;
            shareConfig.title = this.title;
            shareConfig.description = this.description;
            shareConfig.imgUrl = this.imgUrl;
            shareConfig.shareTypes = this.shareTypes;
            shareConfig.shareChannel = this.shareChannel;
            shareConfig.imgThumbUrl = this.imgThumbUrl;
            return shareConfig;
        }
    }
}
