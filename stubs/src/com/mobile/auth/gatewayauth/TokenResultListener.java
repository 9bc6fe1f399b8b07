// Stand-in for the Aliyun phone-number sign-in SDK's token listener; each result is a JSON string with "code" and "msg".
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
