/*
 * Holds the share data Gson fills from the server for one document, plus two values the app sets
 * itself: the requested share kind and the downloaded cover bitmap. The three share-kind checks
 * compare that kind with ShareConfig constants, so all of them return false until setType has been
 * called with a matching value.
 */
package net.selderix.mcxd.bean.response;

import android.graphics.Bitmap;

import net.selderix.mcxd.ui.module.emptyFragment.ShareConfig;

/**
 * A document's share data from the server. type is the share kind the app asked for (wechat,
 * mini_program, native, receipt_png); bitmap is the cover picture once downloaded.
 */
public class ShareResponse extends Response {
    private String url;
    private String title;
    private String desc;
    private String date;
    private String doc_number;
    private String customer_name;
    private String shop_name;
    /**
     * Starts as an empty string, so an object whose JSON lacks this field still yields "" rather
     * than null.
     */
    private String share_pic_url = "";
    private String webpageUrl;
    private int miniprogramType;
    private String userName;
    private String path;
    /**
     * Set by the caller through setType; it alone decides the results of isMiniProgram,
     * nativeShare and isLongPicShare.
     */
    private String type;
    /**
     * transient, so Gson neither reads nor writes it; it stays null until setBitmap is called.
     */
    private transient Bitmap bitmap;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getDoc_number() {
        return doc_number;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShare_pic_url() {
        // Turns a null stored by setShare_pic_url(null) or by a JSON null into "", so callers can
        // test isEmpty() without a null check.
        return share_pic_url == null ? "" : share_pic_url;
    }

    public void setShare_pic_url(String share_pic_url) {
        this.share_pic_url = share_pic_url;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isMiniProgram() {
        // equals is called on the constant, so a null type returns false instead of throwing.
        return ShareConfig.SHARE_TYPE_MINI_PROGRAM.equals(type);
    }

    public boolean nativeShare() {
        return ShareConfig.SHARE_TYPE_NATIVE.equals(type);
    }

    public boolean isLongPicShare() {
        return ShareConfig.SHARE_TYPE_LONG_PIC.equals(type);
    }
}
