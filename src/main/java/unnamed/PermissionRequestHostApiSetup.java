/*
 * Binds two Flutter channels, grant and deny, to one PermissionRequestHostApi implementation.
 * setUp creates each channel with its own StandardMessageCodec. Both handlers read the instance id
 * from index 0 of the incoming list, call the api, and reply with [null] or the wrapped error. A
 * null api clears both handlers, so calling setUp again with null detaches the implementation.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionRequestHostApiSetup {

  /** The codec used by PermissionRequestHostApi. */
  public static MessageCodec<Object> getMessageCodec() { return new StandardMessageCodec(); }

  /**
   * Sets up an instance of `PermissionRequestHostApi` to handle messages through the
   * `binaryMessenger`.
   */
  public static void setUp(
    BinaryMessenger binaryMessenger,
    io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.PermissionRequestHostApi api) {
    {
      BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(
          binaryMessenger,
          "dev.flutter.pigeon.webview_flutter_android.PermissionRequestHostApi.grant", getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
          (message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            Number instanceIdArg = (Number) args.get(0);
            // Grant carries a second element, the list of resources to grant; the cast is
            // unchecked, so element types are not verified here.
            List<String> resourcesArg = (List<String>) args.get(1);
            try {
              // For a message [9, ["a"]], the api receives 9L and the list ["a"].
              api.grant(instanceIdArg == null ? null : instanceIdArg.longValue(), resourcesArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = GeneratedAndroidWebView.wrapError(exception);
            }
            reply.reply(wrapped);
          });
      } else {
        // Each channel is cleared on its own, which keeps grant and deny in step when no api is
        // supplied.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(
          binaryMessenger,
          "dev.flutter.pigeon.webview_flutter_android.PermissionRequestHostApi.deny", getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
          (message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            Number instanceIdArg = (Number) args.get(0);
            try {
              // Deny reads only the id, so any extra list elements are ignored.
              api.deny(instanceIdArg == null ? null : instanceIdArg.longValue());
              wrapped.add(0, null);
            } catch (Throwable exception) {
              // Catching Throwable keeps a failing api from leaving the Dart call without a reply.
              wrapped = GeneratedAndroidWebView.wrapError(exception);
            }
            reply.reply(wrapped);
          });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
