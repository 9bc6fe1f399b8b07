// Stand-in for the TiNet online-service SDK's init result callback.
package com.tinet.oslib.listener;

public interface OnlineInitListener {
    void onSuccess();

    void onError(Exception e);
}
