/*
 * Registers the create handler of the JavaScript channel host api on a Flutter
 * BasicMessageChannel, or clears it when no api is given.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;

public abstract class JavaScriptChannelHostApiSetup {

  public static MessageCodec getMessageCodec() {
    return new StandardMessageCodec();
  }

  public static void setUp(BinaryMessenger binaryMessenger, GeneratedAndroidWebView.JavaScriptChannelHostApi api) {
    BasicMessageChannel basicMessageChannel = new BasicMessageChannel(
      binaryMessenger,
      "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelHostApi.create",
      JavaScriptChannelHostApiSetup.getMessageCodec()
    );
    if (api != null) {
      basicMessageChannel.setMessageHandler((message, reply) -> {
        ArrayList<Object> wrapped = new ArrayList<>();
        ArrayList args = (ArrayList) message;
        // Arguments are positional: index 0 is the instance id as a Number and index 1 is the
        // channel name, so [3, "bridge"] calls create(3L, "bridge").
        Number instanceIdArg = (Number) args.get(0);
        String nameArg = (String) args.get(1);
        try {
          api.create(instanceIdArg == null ? null : Long.valueOf(instanceIdArg.longValue()), nameArg);
          wrapped.add(0, null);
        } catch (Throwable exception) {
          wrapped = GeneratedAndroidWebView.wrapError(exception);
        }
        // The reply is sent after the try block, so both the success value [null] and wrapped
        // failures go back through the same reply object.
        reply.reply(wrapped);
      });
    } else {
      basicMessageChannel.setMessageHandler(null);
    }
  }

}
