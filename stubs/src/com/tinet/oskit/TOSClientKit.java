// Stand-in for the TiNet online-service SDK's client entry points: the TiNet service can't be reached here, so init, connect and queries report errors and no message arrives.
package com.tinet.oskit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tinet.oslib.config.TOSConnectOption;
import com.tinet.oslib.config.TOSInitOption;
import com.tinet.oslib.listener.LastMessageListener;
import com.tinet.oslib.listener.OnlineConnectListener;
import com.tinet.oslib.listener.OnlineInitListener;
import com.tinet.oslib.listener.OnlineMessageListener;

public class TOSClientKit {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void initSDK(Context context, TOSInitOption option, OnlineInitListener listener) {
        HANDLER.post(() -> listener.onError(unavailable()));
    }

    public static void connect(TOSConnectOption option, OnlineConnectListener listener) {
        HANDLER.post(() -> listener.onError(unavailable()));
    }

    /** No message arrives, so the listener is not kept. */
    public static void addOnlineMessageListener(OnlineMessageListener listener) {
    }

    public static void getLastMessageInfo(String visitorId, LastMessageListener listener) {
        HANDLER.post(() -> listener.onError(unavailable()));
    }

    private static Exception unavailable() {
        return new IllegalStateException("online service not available");
    }
}
