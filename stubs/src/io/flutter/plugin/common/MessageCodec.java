// Stand-in for Flutter's MessageCodec (plain host): messages stay objects, the codec only types them.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
    T decodeMessage(Object message);
}
