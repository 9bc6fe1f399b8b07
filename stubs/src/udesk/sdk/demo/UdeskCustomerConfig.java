// Stand-in for the Udesk customer-service SDK's customer identity (token, nickname, description, app version).
package udesk.sdk.demo;

public class UdeskCustomerConfig {
    private String token;
    private String nickName;
    private String description;
    private String appVersion;

    public static class UdeskCustomerConfigBuilder {
        private final UdeskCustomerConfig config = new UdeskCustomerConfig();

        public static UdeskCustomerConfigBuilder builder() {
            return new UdeskCustomerConfigBuilder();
        }

        public UdeskCustomerConfigBuilder setToken(String token) {
            config.token = token;
            return this;
        }

        public UdeskCustomerConfigBuilder setNickName(String nickName) {
            config.nickName = nickName;
            return this;
        }

        public UdeskCustomerConfigBuilder setDescription(String description) {
            config.description = description;
            return this;
        }

        public UdeskCustomerConfigBuilder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public UdeskCustomerConfig create() {
            return config;
        }
    }
}
