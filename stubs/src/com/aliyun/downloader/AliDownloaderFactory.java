// Stand-in for the Aliyun VOD downloader SDK factory: hands out a downloader that downloads nothing (no VOD service here).
package com.aliyun.downloader;

import android.content.Context;

public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }
}
