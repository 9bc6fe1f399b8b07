// Stand-in for the TiNet online-service SDK's connect result callback.
package com.tinet.oslib.listener;

public interface OnlineConnectListener {
    void onSuccess();

    void onError(Exception e);
}
