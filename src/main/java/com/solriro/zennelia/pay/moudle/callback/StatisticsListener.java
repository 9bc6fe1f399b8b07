package com.solriro.zennelia.pay.moudle.callback;

/**
 * Events for the app's usage statistics: the cashier chose to scan a payment code.
 */
public interface StatisticsListener {

    void scan();
}
