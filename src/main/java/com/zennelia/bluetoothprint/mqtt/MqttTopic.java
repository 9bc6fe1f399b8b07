package com.zennelia.bluetoothprint.mqtt;

/**
 * The topics the printer box publishes to: events (such as the last disconnect reason) and
 * responses (print results).
 */
public enum MqttTopic {
    SYSTEM_EVENT("system/event"),
    SYSTEM_RESPONSE("system/response");

    private final String topic;

    MqttTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
