// Stand-in for the TiNet online-service SDK's connect settings (visitor and extra fields).
package com.tinet.oslib.config;

import java.util.Map;

public class TOSConnectOption {
    private String visitorId;
    private String nickname;
    private Map<String, Object> advanceParams;

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAdvanceParams(Map<String, Object> advanceParams) {
        this.advanceParams = advanceParams;
    }
}
