// Stand-in for the TiNet online-service SDK's init settings (account and server addresses).
package com.tinet.oslib.config;

public class TOSInitOption {
    private String accessId;
    private String accessSecret;
    private long enterpriseId;
    private String apiUrl;
    private String onlineUrl;
    private boolean debug;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
