/*
 * Success gets the raw-typed server answer; failure gets a code and a message.
 */
package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/**
 * The end of a refund.
 */
public interface RefundResultListener {

    void onSuccess(PayBaseResponse resultBean);

    void onFailed(int errorCode, String message);
}
