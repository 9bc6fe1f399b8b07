/*
 * Holds one checkout's pay settings in final fields, built through the nested Builder: setters
 * fill the builder and create copies its fields into a new config. The defParams map is passed by
 * reference, not copied, so changes to the map given to setDefParams also show in the built
 * config. Without setters a config has no url, editing and scanning off, an empty parameter map
 * and payType 3.
 */
package com.solriro.zennelia.pay;

import com.solriro.zennelia.pay.moudle.callback.AggregatePayCodeResultListener;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayResultListener;
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener;
import com.solriro.zennelia.pay.moudle.callback.StatisticsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One checkout's aggregate payment settings: the pay server address and the parameters every
 * request carries, which channels the pay dialog offers (payType 1 WeChat, 2 Alipay, 3 both),
 * whether the amount may be edited and the payment code scanned, and the listeners told the
 * results.
 */
public class PayCashConfig {

    private final String url;
    private final boolean enableEdit;
    private final boolean enableScan;
    private final Map<String, String> defParams;
    private final int payType;
    private final AggregatePayResultListener aggregatePayResultListener;
    private final AggregatePayCodeResultListener aggregatePayCodeResultListener;
    private final RefundResultListener refundResultListener;
    private final StatisticsListener statisticsListener;

    /**
     * Private, so create() is the only way in; listeners left unset stay null, and callers must
     * test for null before calling them.
     */
    private PayCashConfig(Builder builder) {
        url = builder.url;
        enableEdit = builder.enableEdit;
        enableScan = builder.enableScan;
        defParams = builder.defParams;
        payType = builder.payType;
        aggregatePayResultListener = builder.aggregatePayResultListener;
        aggregatePayCodeResultListener = builder.aggregatePayCodeResultListener;
        refundResultListener = builder.refundResultListener;
        statisticsListener = builder.statisticsListener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableScan() {
        return enableScan;
    }

    /**
     * The same mutable map the builder held, never null because the builder starts with an empty
     * map and setDefParams turns null into an empty map.
     */
    public Map<String, String> getDefParams() {
        return defParams;
    }

    public int getPayType() {
        return payType;
    }

    public AggregatePayResultListener getAggregatePayResultListener() {
        return aggregatePayResultListener;
    }

    public AggregatePayCodeResultListener getAggregatePayCodeResultListener() {
        return aggregatePayCodeResultListener;
    }

    public RefundResultListener getRefundResultListener() {
        return refundResultListener;
    }

    public StatisticsListener getStatisticsListener() {
        return statisticsListener;
    }

    public static class Builder {
        private String url;
        private boolean enableEdit;
        private boolean enableScan;
        /**
         * An empty map by default, so a config built without setDefParams still gives a map that
         * ApplicationServiceManager can copy.
         */
        private Map<String, String> defParams = new HashMap<>();
        /**
         * The value a config gets when setPayType is never called.
         */
        private int payType = 3;
        private AggregatePayResultListener aggregatePayResultListener;
        private AggregatePayCodeResultListener aggregatePayCodeResultListener;
        private RefundResultListener refundResultListener;
        private StatisticsListener statisticsListener;

        /**
         * This becomes the Retrofit base url in ApplicationServiceManager, so it must be set
         * before the first request and, as Retrofit requires of a base url, end in "/".
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableScan(boolean enableScan) {
            this.enableScan = enableScan;
            return this;
        }

        public Builder setDefParams(HashMap<String, String> defParams) {
            // A null map becomes a new empty HashMap; any other map is kept as it is, not copied.
            this.defParams = defParams == null ? new HashMap<>() : defParams;
            return this;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder setAggregatePayResultListener(AggregatePayResultListener listener) {
            this.aggregatePayResultListener = listener;
            return this;
        }

        public Builder setAggregatePayCodeResultListener(AggregatePayCodeResultListener listener) {
            this.aggregatePayCodeResultListener = listener;
            return this;
        }

        public Builder setRefundResultListener(RefundResultListener listener) {
            this.refundResultListener = listener;
            return this;
        }

        public Builder setStatisticsListener(StatisticsListener listener) {
            this.statisticsListener = listener;
            return this;
        }

        /**
         * Each call gives a new config, but every config made by this builder shares its current
         * defParams map.
         */
        public PayCashConfig create() {
            return new PayCashConfig(this);
        }
    }
}
