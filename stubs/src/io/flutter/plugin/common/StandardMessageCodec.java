// Stand-in for Flutter's StandardMessageCodec (plain host): hands message objects on unchanged.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    @Override
    public Object decodeMessage(Object message) {
        return message;
    }
}
