// Stand-in for the Aliyun phone-number sign-in SDK: the carrier sign-in service is not available here, so every request reports failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String UNAVAILABLE_CODE = "-1";
    private static final String UNAVAILABLE_MSG = "phone-number sign-in not available";
    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenResultListener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    /**
     * The key is dropped in this stub; the Aliyun SDK keeps it to authorize the app's requests.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /** No carrier network to ask, so sign-in is never available. */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void accelerateLoginPage(int timeoutMillis, final PreLoginResultListener listener) {
        handler.post(() -> listener.onTokenFailed("", unavailable()));
    }

    /**
     * No sign-in page opens here; only a failure is posted to the listener.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener listener = tokenResultListener;
        if (listener != null) {
            handler.post(() -> listener.onTokenFailed(unavailable()));
        }
    }

    private static String unavailable() {
        try {
            return new JSONObject().put("code", UNAVAILABLE_CODE).put("msg", UNAVAILABLE_MSG).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
