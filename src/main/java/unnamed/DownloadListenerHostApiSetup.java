/*
 * Connects the create message of the download listener host api to a Java implementation over a
 * BasicMessageChannel that uses a StandardMessageCodec.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;

public abstract class DownloadListenerHostApiSetup {

    public static MessageCodec<Object> getMessageCodec() {
        return new StandardMessageCodec();
    }

    public static  void setUp(BinaryMessenger binaryMessenger, io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.DownloadListenerHostApi api) {
        {
            BasicMessageChannel<Object> channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.DownloadListenerHostApi.create", getMessageCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    ArrayList<Object> wrapped = new ArrayList<Object>();
                    ArrayList<Object> args = (ArrayList<Object>)message;
                    // Only the first list element is read; accepting a Number lets both Integer
                    // and Long ids work, and a null id skips the longValue call.
                    Number instanceIdArg = (Number)args.get(0);

                    try {
                        api.create(instanceIdArg == null ? null : instanceIdArg.longValue());
                        // Success is reported as a one-element list holding null, so [5] in gives
                        // [null] back.
                        wrapped.add(0, null);
                    } catch (Throwable exception) {
                        // Any Throwable, errors included, replaces the reply list with its wrapped
                        // form, so Dart still gets an answer.
                        wrapped = GeneratedAndroidWebView.wrapError(exception);
                    }

                    reply.reply(wrapped);
                });
            } else {
                // A null api clears the handler, so messages stop reaching a previous
                // implementation.
                channel.setMessageHandler((BasicMessageChannel.MessageHandler)null);
            }
        }

    }
}
