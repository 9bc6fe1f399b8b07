package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/**
 * The end of a payment by scanning the customer's payment code.
 */
public interface AggregatePayResultListener {

    void onSuccess(PayBaseResponse<AggregatePay> resultBean);

    void onFailed(int errorCode, String message);
}
