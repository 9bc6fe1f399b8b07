// Stand-in for the Umeng share SDK's shared image (by URL or bytes) with its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private String url;
    private byte[] data;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, byte[] data) {
        this.data = data;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
