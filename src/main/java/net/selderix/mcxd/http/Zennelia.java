/*
 * Builds the HTTP layer around one lazily created shared instance that holds an OkHttpClient and a
 * cached Retrofit. Static accessors such as Customer() and Order() create service interfaces from
 * that Retrofit. The base URL is a static field, first read from stored settings when the class
 * loads. resetDomain rebuilds the Retrofit at once for a new URL, while setBaseUrl and reset only
 * clear it, so the next getRetrofit call rebuilds it from the current BASE_URL. ParamsBuilder
 * produces a string map, prefilled with common request fields, that callers extend or override.
 */
package net.selderix.mcxd.http;

import android.text.TextUtils;

import com.solriro.alivideo.manager.ENVIRONMENT;
import com.wansir.lib.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.http.gsonConverter.CustomConverterFactory;
import net.selderix.mcxd.http.service.AccountService;
import net.selderix.mcxd.http.service.AttachMentService;
import net.selderix.mcxd.http.service.AttributeService;
import net.selderix.mcxd.http.service.BeanService;
import net.selderix.mcxd.http.service.ContractService;
import net.selderix.mcxd.http.service.CustomerService;
import net.selderix.mcxd.http.service.FileDownLoadService;
import net.selderix.mcxd.http.service.OrderService;
import net.selderix.mcxd.http.service.ProductService;
import net.selderix.mcxd.http.service.PromotionService;
import net.selderix.mcxd.http.service.RechargeService;
import net.selderix.mcxd.sp.MMKVHelper;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Zennelia {

    public static String DOMIN = "domin";
    public static String LOCAL_DATA = "data";
    public static String LOCAL_DATA_URL = "http://a.example";
    /**
     * 30 * 1000 = 30000 ms, applied separately to connect, read and write.
     */
    private static final long TIME_OUT_LIMIT = 30 * 1000;

    private static Zennelia instance;
    /**
     * Read once at class initialization; a later change to the stored value is seen only after
     * setBaseUrl or resetDomain assigns this field.
     */
    private static String BASE_URL = MMKVHelper.INSTANCE.getBaseUrl();
    private OkHttpClient client;
    /**
     * Null until the first getRetrofit or resetDomain call; hasInit tests it.
     */
    Retrofit retrofit;


    private Zennelia() {
        // Keeps at most 5 idle connections, each closed after 5 idle minutes.
        ConnectionPool connectionPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);

        // Every request passes through ZenneliaInterceptor. With retryOnConnectionFailure(false),
        // a failed connection reaches the caller as an error instead of being retried by the
        // client.
        client = new OkHttpClient.Builder()
                .addInterceptor(new ZenneliaInterceptor())
                .retryOnConnectionFailure(false)
                .connectionPool(connectionPool)
                .connectTimeout(TIME_OUT_LIMIT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT_LIMIT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT_LIMIT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Matches by substring and checks test before dev, so a value containing both, such as
     * "devtest", gives TEST. An empty or null value, or one containing neither, gives ONLINE.
     */
    public ENVIRONMENT getVideoEnvironment() {
        String environment = MMKVHelper.INSTANCE.getEnvironment();
        if (!TextUtils.isEmpty(environment)) {
            if (environment.contains("test")) {
                return ENVIRONMENT.TEST;
            }

            if (environment.contains("dev")) {
                return ENVIRONMENT.DEV;
            }
        }

        return ENVIRONMENT.ONLINE;
    }

    /**
     * 获取客户相关的服务
     *
     * @return 客户相关的接口
     */
    public static CustomerService Customer() {
        // Each accessor goes through getInstance and getRetrofit, so the service is bound to the
        // Retrofit current at that moment; a service kept across resetDomain still uses the
        // Retrofit it was created from.
        return getInstance().getRetrofit().create(CustomerService.class);
    }

    /**
     * 获取账号相关的服务
     *
     * @return 账号相关的接口
     */
    public static AccountService Account() {
        return getInstance().getRetrofit().create(AccountService.class);
    }

    /**
     * 获取订单相关的服务
     *
     * @return 订单相关的接口
     */
    public static OrderService Order() {
        return getInstance().getRetrofit().create(OrderService.class);
    }

    /**
     * 获取产品相关的服务
     *
     * @return 产品相关的接口
     */
    public static ProductService Product() {
        return getInstance().getRetrofit().create(ProductService.class);
    }

    public static ContractService contractService() {
        return getInstance().getRetrofit().create(ContractService.class);
    }

    public static FileDownLoadService fileDownLoadService() {
        return getInstance().getRetrofit().create(FileDownLoadService.class);
    }

    public static AttachMentService attachmentService() {
        return getInstance().getRetrofit().create(AttachMentService.class);
    }

    public static AttributeService attributeService() {
        return getInstance().getRetrofit().create(AttributeService.class);
    }

    public static BeanService beanService() {
        return getInstance().getRetrofit().create(BeanService.class);
    }

    public static RechargeService rechargeService() {
        return getInstance().getRetrofit().create(RechargeService.class);
    }

    public static PromotionService promotionService() {
        return getInstance().getRetrofit().create(PromotionService.class);
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(CustomConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BASE_URL)
                    .build();
        }
        return retrofit;
    }

    public static Zennelia getInstance() {
        if (instance == null) {
            instance = new Zennelia();
        }
        return instance;
    }

    /**
     * True only once a Retrofit exists; right after init() this is false until a service accessor
     * or resetDomain runs.
     */
    public static boolean hasInit() {
        return instance != null && instance.retrofit != null;
    }

    /**
     * Replaces any existing instance with one that has a new client and no Retrofit.
     */
    public static void init() {
        instance = new Zennelia();
    }

    public static void resetDomain(String newUrl) {
        if (!newUrl.startsWith("http")) {
            newUrl = "https://" + newUrl;
        }
        if (!TextUtils.equals(BASE_URL, newUrl)) {
            BASE_URL = newUrl;
        }
        Logger.i("reset domain " + newUrl);
        // getInstance() on the left is evaluated before the builder expression, so instance is
        // non-null when instance.client is read. The existing client is reused and the Retrofit is
        // replaced immediately rather than lazily.
        getInstance().retrofit = new Retrofit.Builder()
                .client(instance.client)
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(newUrl)
                .build();
    }

    /**
     * The next getRetrofit call rebuilds from the current BASE_URL.
     */
    public void reset() {
        retrofit = null;
    }

    /**
     * BASE_URL is static, so this affects every later Retrofit; unlike resetDomain, no scheme is
     * added here.
     */
    public void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        reset();
    }

    /**
     * Every builder starts with six common entries. put overwrites an existing key, so a caller
     * can replace a default such as lang, and remove drops one.
     */
    public static class ParamsBuilder {
        Map<String, String> params;

        public ParamsBuilder() {
            params = new HashMap<>();
            params.put("key", DataManager.getInstance().getKey());
            // Captured when the builder is created, not when build is called or the request is
            // sent.
            params.put("api_time", String.valueOf(System.currentTimeMillis()));
            params.put("api_version", "1.0");
            params.put("app_version", "2.74.4");
            params.put("app_pid", "42");
            params.put("lang", DataCenterManager.INSTANCE.getAppDataObject().get("language_key"));
        }

        /**
         * Numbers are stored via String.valueOf, e.g. put("n", 3.0) stores "3.0" and put("n", 3)
         * stores "3".
         */
        public ParamsBuilder put(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public ParamsBuilder put(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public ParamsBuilder put(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public ParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ParamsBuilder remove(String key) {
            params.remove(key);
            return this;
        }

        /**
         * Entries whose keys already exist, including the defaults, are overwritten by the map's
         * values.
         */
        public ParamsBuilder putAll(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        /**
         * Returns the builder's own map, so a put on the builder after build also changes the
         * returned map.
         */
        public Map<String, String> build() {
            return params;
        }
    }
}
