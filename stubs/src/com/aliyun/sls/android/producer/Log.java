// Stand-in for the Aliyun Log Service (SLS) log record: its key/value contents.
package com.aliyun.sls.android.producer;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    int byteCount() {
        int bytes = 0;
        for (Map.Entry<String, String> entry : contents.entrySet()) {
            bytes += entry.getKey().getBytes(StandardCharsets.UTF_8).length;
            if (entry.getValue() != null) {
                bytes += entry.getValue().getBytes(StandardCharsets.UTF_8).length;
            }
        }
        return bytes;
    }
}
