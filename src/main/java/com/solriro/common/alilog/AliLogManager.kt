/*
 * Keeps one log producer client per type string and sends logs through it. createClient must run
 * for a type before sendLog can deliver anything for that type. setBaseInfo supplies shared fields
 * that sendLog copies into every log, followed by device info and the payload. Upload results come
 * back on each client's callback, which notifies the optional listener only on success.
 */
package com.solriro.common.alilog

import android.content.Context
import android.os.Build
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.solriro.zennelia.common.utils.JsonUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap

object AliLogManager {

    /**
     * Keyed by type; entries are added only through the public createClient.
     */
    val logMap: MutableMap<String, LogProducerClient> = LinkedHashMap()

    fun createClient(context: Context, logConfig: AliLogConfig, type: String, listener: LogSuccessListener?) {
        // A second call for an existing type keeps the first client, so the new config and
        // listener are ignored.
        if (logMap.get(type) != null) {
            return
        }
        logMap[type] = createClient(context, type, logConfig, listener)
    }

    /**
     * Replaced as a whole by setBaseInfo rather than merged, and read on every sendLog.
     */
    var baseMap: Map<String, Any> = LinkedHashMap()


    private fun createClient(context: Context, type: String, config: AliLogConfig, logSuccessListener: LogSuccessListener?): LogProducerClient {

        // Endpoint, project, logstore and credentials come from the config. The settings below cap
        // packets at 1024 * 1024 bytes (1 MiB) or 1024 logs with a 3000 ms timeout, allow a 64 MiB
        // buffer and one send thread, use LZ4 compression, and allow a maximum log delay of 60 *
        // 60 * 24 * 7 = 604800 s, which is 7 days.
        val aliLogConfig = LogProducerConfig(
                context, config.endpoint, config.project,
                config.logstore, config.accesskeyid, config.accesskeysecret, config.securityToken
        )

        // Every client gets this same topic and tag whatever its type; only the persistent file
        // path below differs per type.
        val topic = "test_topic"
        aliLogConfig.setTopic(topic)

        // 设置日志tags。
        aliLogConfig.addTag("test", "test_tag")

        // 设置包大小，单位字节。
        aliLogConfig.setPacketLogBytes(1024 * 1024)

        // 设置包日志数，单位条数。
        aliLogConfig.setPacketLogCount(1024)

        // 设置包超时时间，单位毫秒。
        aliLogConfig.setPacketTimeout(3000)

        // 设置最大缓存字节数。
        aliLogConfig.setMaxBufferLimit(64 * 1024 * 1024)

        // 设置上报线程数。
        aliLogConfig.setSendThreadCount(1)

        // 是否开启临时文件。
        aliLogConfig.setPersistent(0)

        // 临时文件路径。
        aliLogConfig.setPersistentFilePath(context.filesDir.toString() + "/" + type + "/log.dat")

        // 是否每条日志都刷新。
        aliLogConfig.setPersistentForceFlush(1)

        // 最大保存文件数量。
        aliLogConfig.setPersistentMaxFileCount(10)

        // 单个文件大小，单位字节。
        aliLogConfig.setPersistentMaxFileSize(1024 * 1024)

        // 最大保存日志条数。
        aliLogConfig.setPersistentMaxLogCount(64 * 1024)

        // 构造请求的超时时间，单位秒。
        aliLogConfig.setConnectTimeoutSec(10)

        // 发送请求的超时时间，单位秒。
        aliLogConfig.setSendTimeoutSec(10)

        // flusher退出等待时间，单位秒。
        aliLogConfig.setDestroyFlusherWaitSec(2)

        // sender的退出等待时间，单位秒。
        aliLogConfig.setDestroySenderWaitSec(2)

        // 压缩类型，可以为 0(不压缩) 或 1（LZ4压缩）。
        aliLogConfig.setCompressType(1)

        // ntp时间偏移。
        aliLogConfig.setNtpTimeOffset(3)

        // 日志最大延迟时间，单位秒。
        aliLogConfig.setMaxLogDelayTime(60 * 60 * 24 * 7)

        // 是否丢弃超过最大延迟时间的日志。
        aliLogConfig.setDropDelayLog(0)

        // 是否丢弃不合法的日志。
        aliLogConfig.setDropUnauthorizedLog(0)

        // Each result is printed, and the listener is called only for results reported as OK;
        // failures reach nobody but standard output.
        return LogProducerClient(aliLogConfig, { resultCode: Int, reqId: String?, errMessage: String?, logBytes: Int, compressedBytes: Int ->
            val result: LogProducerResult = LogProducerResult.fromInt(resultCode)
            System.out.printf("%s %s %s %s %s%n", result, reqId, errMessage, logBytes, compressedBytes)
            if (result.isLogProducerResultOk) {
                logSuccessListener?.onSuccess()
            }
        })
    }

    fun sendLog(obj: Any, type: String) {
        val log = Log()
        val logProducerClient = logMap.get(type)
        // Base fields go in first: String values as they are, any other value as JSON.
        if (baseMap.isNotEmpty()) {
            baseMap.entries.forEach {
                if (it.value is String) {
                    log.putContent(it.key, it.value as String)
                } else {
                    log.putContent(it.key, JsonUtils.toJson(it.value))
                }
            }
        }
        // With no client registered for this type, nothing is sent and the built log is discarded.
        logProducerClient?.run {
            log.putContent("phoneInfo", getMobileDeviceInfo())
            // unique_code is the MD5 of the device-info text, so it is equal on every device with
            // the same brand, model, SDK level and release.
            log.putContent("unique_code", md5(getMobileDeviceInfo()))
            // A Map payload is spread into one field per entry, each value JSON-encoded; any other
            // object is stored whole as JSON under content.
            if (obj is Map<*, *>) {
                val map = JsonUtils.bean2Map(obj)
                map.entries.forEach {
                    log.putContent(it.key, JsonUtils.toJson(it.value))
                }
            } else {
                log.putContent("content", JsonUtils.toJson(obj))
            }
            this.addLog(log, 1)
        }
    }

    fun setBaseInfo(map: Map<String, Any>) {
        baseMap = map
    }

    /**
     * Hex-encodes the MD5 digest with two digits per byte, so byte 0x0A gives "0a" and a 16-byte
     * digest gives 32 characters. If MD5 is unavailable, the exception is printed and hash is
     * returned as initialised.
     */
    fun md5(str: String): String {
        var hash = ""
        try {
            val bytes = MessageDigest.getInstance("MD5").digest(str.toByteArray())
            val hex = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                var byte = b.toInt()
                if (byte and 0xFF < 0x10) hex.append("0")
                hex.append(Integer.toHexString(byte and 0xFF))
            }
            hash = hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return hash
    }

    /**
     * Builds the text used both as phoneInfo and as the input to unique_code.
     */
    private fun getMobileDeviceInfo(): String {
        return "手机品牌: " + Build.BRAND + "\n" +
                "手机型号: " + Build.MODEL + "API版本: " +
                Build.VERSION.SDK_INT + "\n" +
                "系统版本: " + Build.VERSION.RELEASE
    }


}
