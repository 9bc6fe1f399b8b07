// Stand-in for the Udesk customer-service SDK's whole chat configuration (screen, customer, upload-log function).
package udesk.sdk.demo;

import android.content.Context;

public class UdeskAllConfig {
    private UdeskConfigBuilder configUI;
    private UdeskCustomerConfig configCustomer;
    private FunctionCallBack functionCallBack;

    public interface FunctionCallBack {
        void callBack(Context context);
    }

    public static class UdeskAllConfigBuilder {
        private final UdeskAllConfig config = new UdeskAllConfig();

        public static UdeskAllConfigBuilder builder() {
            return new UdeskAllConfigBuilder();
        }

        public UdeskAllConfigBuilder setConfigUI(UdeskConfigBuilder configUI) {
            config.configUI = configUI;
            return this;
        }

        public UdeskAllConfigBuilder setConfigCustomer(UdeskCustomerConfig configCustomer) {
            config.configCustomer = configCustomer;
            return this;
        }

        public UdeskAllConfigBuilder setFunctionCallBack(FunctionCallBack functionCallBack) {
            config.functionCallBack = functionCallBack;
            return this;
        }

        public UdeskAllConfig create() {
            return config;
        }
    }
}
