package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/**
 * The end of a payment by the customer scanning the shop's QR code.
 */
public interface AggregatePayCodeResultListener {

    void onSuccess(PayBaseResponse<AggregatePay> resultBean);

    void onFailed(int errorCode, String message);
}
