package com.solriro.zennelia.pay;

/**
 * Settings of the pay module that outlive a checkout.
 */
public class PayCommonConfig {
}
