/*
 * Wires a Flutter message channel so that onCustomViewHidden messages from Dart reach a
 * CustomViewCallbackHostApi implementation. setUp builds the channel with a fresh
 * StandardMessageCodec. It installs a handler when an api is given and clears the handler
 * otherwise. Each reply is a list that carries either null or the wrapped error.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

public abstract class CustomViewCallbackHostApiSetup {

    public static MessageCodec<Object> getMessageCodec() {
        return new StandardMessageCodec();
  }

  /** Sets up an instance of `CustomViewCallbackHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(
    BinaryMessenger binaryMessenger, io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.CustomViewCallbackHostApi api) {
    BasicMessageChannel<Object> channel =
      new BasicMessageChannel<>(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CustomViewCallbackHostApi.onCustomViewHidden", getMessageCodec());
    if (api != null) {
      channel.setMessageHandler(
        (message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<>();
          ArrayList<Object> args = (ArrayList<Object>) message;
          // The id arrives as a Number because the codec may decode it as an Integer or a Long;
          // for the message [7] the api receives 7L.
          Number instanceIdArg = (Number) args.get(0);
          try {
            api.onCustomViewHidden(instanceIdArg == null ? null : instanceIdArg.longValue());
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.wrapError(exception);
          }
          reply.reply(wrapped);
        });
    } else {
      // With no api, the handler is removed so that later messages on this channel reach no
      // earlier implementation.
      channel.setMessageHandler(null);
    }
  }
}
