// Stand-in for the TiNet online-service SDK's last-message query callback.
package com.tinet.oslib.listener;

import com.tinet.oslib.model.message.OnlineMessage;

public interface LastMessageListener {
    void onSuccess(OnlineMessage message);

    void onError(Exception e);
}
