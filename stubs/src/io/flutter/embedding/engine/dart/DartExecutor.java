// Stand-in for the Flutter engine's DartExecutor (plain host).
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * No Dart runs. It is the engine's messenger: it keeps each channel's handler, so that a call sent "from Dart" with
 * deliver(...) reaches it and its answer comes back, and it records what native code sends to Dart
 * (getSentMessages()).
 */
public class DartExecutor implements BinaryMessenger {

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    /** One message that native code sent to Dart; reply is the callback it gave (may be null). */
    public static final class SentMessage {
        public final String channel;
        public final Object message;
        public final MethodChannel.Result reply;

        SentMessage(String channel, Object message, MethodChannel.Result reply) {
            this.channel = channel;
            this.message = message;
            this.reply = reply;
        }

        /** The method name when the message is a method call, else null. */
        public String method() {
            return message instanceof MethodCall ? ((MethodCall) message).method : null;
        }

        public Object arguments() {
            return message instanceof MethodCall ? ((MethodCall) message).arguments : message;
        }
    }

    /** The answer a native handler gave to a call from Dart. */
    public static final class Reply implements MethodChannel.Result {
        /** "success", "error", "notImplemented", or null while no answer came. */
        public volatile String status;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;

        @Override
        public void success(Object result) {
            status = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            status = "error";
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            value = errorDetails;
        }

        @Override
        public void notImplemented() {
            status = "notImplemented";
        }

        @Override
        public String toString() {
            return "error".equals(status) ? status + " " + errorCode + ": " + errorMessage : status + " " + value;
        }
    }

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<SentMessage> sent = new CopyOnWriteArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message, MethodChannel.Result callback) {
        sent.add(new SentMessage(channel, message, callback));
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Delivers message to the handler of channel as Dart would; with no handler the reply is notImplemented. */
    public void deliver(String channel, Object message, MethodChannel.Result reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMessage(message, reply);
        }
    }

    /** Calls method on a method channel as Dart would, and returns the reply the native handler gives. */
    public Reply deliver(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        deliver(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Everything native code sent to Dart so far, oldest first. */
    public List<SentMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }
}
