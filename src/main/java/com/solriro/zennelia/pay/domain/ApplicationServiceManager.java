/*
 * Builds on first use a Retrofit client for the current PayCashConfig's url and caches it in a
 * static PayService; each operation posts to a path relative to that url and returns an Observable
 * of the server's answer. A request field overrides a default parameter of the same name.
 */
package com.solriro.zennelia.pay.domain;

import android.content.Context;

import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest;
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest;
import com.solriro.zennelia.pay.domain.request.QrCodePayRequest;
import com.solriro.zennelia.pay.domain.request.RefundPayRequest;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

import net.selderix.mcxd.http.gsonConverter.CustomConverterFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The pay server, at the address of the current PayCashConfig: each request is posted as form
 * fields, the config's default parameters first. resetUrl drops the client so the next call uses
 * the new config.
 */
public class ApplicationServiceManager {

    private static Context context;
    private static PayService payService;

    interface Api {
        @FormUrlEncoded
        @POST
        Observable<PayBaseResponse<AggregatePay>> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    /** The pay server's operations. */
    public static class PayService {
        private final Api api;
        private final Map<String, String> defParams;

        PayService(Api api, Map<String, String> defParams) {
            this.api = api;
            this.defParams = defParams;
        }

        private Observable<PayBaseResponse<AggregatePay>> post(String path, Object request) {
            // A fresh copy per call leaves the shared default map unchanged; bean2Map skips null
            // fields, so an unset request field never removes a default.
            Map<String, String> fields = new HashMap<>(defParams);
            fields.putAll(JsonUtils.bean2Map(request));
            return api.post(path, fields);
        }

        /** Charges the customer's payment code (AggregatePayRequest.pay_code). */
        public Observable<PayBaseResponse<AggregatePay>> aggregatePay(AggregatePayRequest request) {
            return post("pay/aggregate_pay", request);
        }

        /** Creates a payment the customer pays by scanning the returned QR code. */
        public Observable<PayBaseResponse<AggregatePay>> getQrCodeContent(QrCodeContentRequest request) {
            return post("pay/qrcode", request);
        }

        /** The state of a QR code payment. */
        public Observable<PayBaseResponse<AggregatePay>> queryQrCodePay(QrCodePayRequest request) {
            return post("pay/qrcode_status", request);
        }

        public Observable<PayBaseResponse<AggregatePay>> refundPay(RefundPayRequest request) {
            return post("pay/refund", request);
        }
    }

    public static void initialize(Context c) {
        // Only the application context is kept, so the static field does not hold an Activity;
        // null stays null.
        context = c == null ? null : c.getApplicationContext();
    }

    public static void resetUrl() {
        payService = null;
    }

    public static PayService getPayService() {
        // Reached on the first call and after resetUrl; the config must be set in PayManager by
        // then, as its url and parameters are read without a null check.
        if (payService == null) {
            PayCashConfig config = PayManager.getInstance().getPayCashConfig();
            Api api = new Retrofit.Builder()
                    .baseUrl(config.getUrl())
                    .addConverterFactory(CustomConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // The config's own map is kept, so entries added to it later reach later requests.
            payService = new PayService(api, config.getDefParams());
        }
        return payService;
    }
}
