package com.solriro.common.bean;

/**
 * The settings of the customer-price plugin (106): whether a customer's history is used, and
 * whether his last sale discount or price, out and in, comes before the list price.
 */
public class CustomerPriceChoiceBean {

    private boolean userHistory;
    private boolean useHistorySale;
    private boolean useHistorySaleIn;
    private boolean userHistoryPrice;
    private boolean useHistoryPriceIn;

    public boolean isUserHistory() {
        return userHistory;
    }

    public boolean isUseHistorySale() {
        return useHistorySale;
    }

    public boolean isUseHistorySaleIn() {
        return useHistorySaleIn;
    }

    public boolean isUserHistoryPrice() {
        return userHistoryPrice;
    }

    public boolean isUseHistoryPriceIn() {
        return useHistoryPriceIn;
    }
}
