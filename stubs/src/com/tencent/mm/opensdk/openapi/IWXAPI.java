// Stand-in for the WeChat SDK's API handle (com.tencent.mm.opensdk.openapi.IWXAPI), a share service to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Whether the WeChat app is on this device. */
    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's reply from the intent that started the app's entry activity; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
