/*
 * Registers two Flutter channel handlers for a WebViewClientHostApi: one for create, and one that
 * sets the synchronous return value used for shouldOverrideUrlLoading. Each handler unpacks a
 * positional argument list, calls the api, and replies [null] on success or the wrapped error from
 * any Throwable. Passing a null api removes both handlers, and each channel gets a new
 * StandardMessageCodec from getMessageCodec.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;

public abstract class WebViewClientHostApiSetup {

    public static MessageCodec<Object> getMessageCodec() {
        return new StandardMessageCodec();
  }

  /** Sets up an instance of `WebViewClientHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(
    BinaryMessenger binaryMessenger,
    io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewClientHostApi api) {
    {
      BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(
          binaryMessenger,
          "dev.flutter.pigeon.webview_flutter_android.WebViewClientHostApi.create", getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
          (message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            // The id is read as a Number because the codec may hand over an Integer or a Long.
            Number instanceIdArg = (Number) args.get(0);
            try {
              api.create(instanceIdArg == null ? null : instanceIdArg.longValue());
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.wrapError(exception);
            }
            // The reply is sent whether or not the call threw, so the Dart side never waits
            // without an answer.
            reply.reply(wrapped);
          });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(
          binaryMessenger,
          "dev.flutter.pigeon.webview_flutter_android.WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
          (message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            Number instanceIdArg = (Number) args.get(0);
            // Index 1 holds the Boolean to store, so [4, true] calls the setter with 4L and true.
            Boolean valueArg = (Boolean) args.get(1);
            try {
              api.setSynchronousReturnValueForShouldOverrideUrlLoading(
                instanceIdArg == null ? null : instanceIdArg.longValue(), valueArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = GeneratedAndroidWebView.wrapError(exception);
            }
            reply.reply(wrapped);
          });
      } else {
        // Each block clears only its own channel, so both must run for a full detach.
        channel.setMessageHandler(null);
      }
    }
  }
}
