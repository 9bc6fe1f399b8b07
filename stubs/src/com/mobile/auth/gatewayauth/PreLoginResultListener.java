// Stand-in for the Aliyun phone-number sign-in SDK's pre-login (page acceleration) listener.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
