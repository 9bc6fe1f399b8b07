// Stand-in for the TiNet online-service SDK's incoming-message listener.
package com.tinet.oslib.listener;

import com.tinet.oslib.model.message.OnlineMessage;

public interface OnlineMessageListener {
    void onMessage(OnlineMessage message);
}
