// Stand-in for the Flutter engine's BinaryMessenger (plain host): no Dart runs; messages are plain objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Handles one message sent "from Dart" on a channel; the answer goes back through reply. */
    interface MessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }

    /** Keeps handler for channel; null removes it. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Sends message "to Dart" on channel; callback gets Dart's answer, if any ever comes. */
    void send(String channel, Object message, MethodChannel.Result callback);
}
