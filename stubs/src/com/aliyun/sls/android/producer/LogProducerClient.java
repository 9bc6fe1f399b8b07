// Stand-in for the Aliyun Log Service (SLS) producer: the log service can't be reached here, so every log is reported as not sent.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.callback = callback;
    }

    public void addLog(Log log, int flush) {
        if (callback != null) {
            callback.onCall(LogProducerResult.LOG_PRODUCER_NOT_SENT.code, null,
                    "log service not available", log.byteCount(), 0);
        }
    }
}
