// Stand-in for the Aliyun Log Service (SLS) producer's result codes.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_NOT_SENT(1);

    final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    public static LogProducerResult fromInt(int code) {
        return code == LOG_PRODUCER_OK.code ? LOG_PRODUCER_OK : LOG_PRODUCER_NOT_SENT;
    }

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}
