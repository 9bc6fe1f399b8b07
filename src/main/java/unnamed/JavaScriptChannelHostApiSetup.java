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

  /**
   * Registers the create handler when api is non-null, otherwise clears any handler on this
   * channel.
   */
  public static void setUp(BinaryMessenger binaryMessenger, GeneratedAndroidWebView.JavaScriptChannelHostApi api) {
    BasicMessageChannel basicMessageChannel = new BasicMessageChannel(
      binaryMessenger,
      "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelHostApi.create",
      JavaScriptChannelHostApiSetup.getMessageCodec()
    );
    if (api != null) {
      basicMessageChannel.setMessageHandler((message, reply) -> {
        ArrayList<Object> arrayList = new ArrayList<>();
        // Message is read as [instanceId, name]; these casts run before the try, so a malformed
        // message throws here instead of being wrapped.
        ArrayList arrayList2 = (ArrayList) message;
        Number number = (Number) arrayList2.get(0);
        String str = (String) arrayList2.get(1);
        Throwable th;
        try {
          api.create(number == null ? null : Long.valueOf(number.longValue()), str);
          // Success reply is a one-element list holding null; any Throwable from create is wrapped
          // instead.
          arrayList.add(0, null);
        } catch (Throwable th2) {
          th = th2;
          arrayList = GeneratedAndroidWebView.wrapError(th);
        }
        reply.reply(arrayList);
      });
    } else {
      basicMessageChannel.setMessageHandler(null);
    }
  }

}
