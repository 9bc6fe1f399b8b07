// Stand-in for the Aliyun Log Service (SLS) producer settings: nothing is uploaded here, so the settings are not kept.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {

    /**
     * Every argument is dropped and each setter below has an empty body, while the SDK's config
     * keeps these values for the producer to connect and upload with.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) {
    }

    public void addTag(String key, String value) {
    }

    public void setTopic(String topic) {
    }

    public void setCompressType(int type) {
    }

    public void setConnectTimeoutSec(int seconds) {
    }

    public void setSendTimeoutSec(int seconds) {
    }

    public void setDestroyFlusherWaitSec(int seconds) {
    }

    public void setDestroySenderWaitSec(int seconds) {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void setMaxBufferLimit(int bytes) {
    }

    public void setMaxLogDelayTime(int seconds) {
    }

    public void setNtpTimeOffset(int seconds) {
    }

    public void setPacketLogBytes(int bytes) {
    }

    public void setPacketLogCount(int count) {
    }

    public void setPacketTimeout(int millis) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int flush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int bytes) {
    }

    public void setPersistentMaxLogCount(int count) {
    }

    public void setSendThreadCount(int count) {
    }
}
