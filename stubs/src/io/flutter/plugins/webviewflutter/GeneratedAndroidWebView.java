// Stand-in for webview_flutter's generated channel types (plain host).
package io.flutter.plugins.webviewflutter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host APIs the app answers, and the error reply a failed call gets.
 */
public class GeneratedAndroidWebView {

    /** The reply of a failed call: the error's text, its class and its stack trace. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> error = new ArrayList<>(3);
        error.add(exception.toString());
        error.add(exception.getClass().getSimpleName());
        error.add(android.util.Log.getStackTraceString(exception));
        return error;
    }

    public interface PermissionRequestHostApi {
        void grant(Long instanceId, List<String> resources);

        void deny(Long instanceId);
    }

    public interface DownloadListenerHostApi {
        void create(Long instanceId);
    }

    public interface JavaScriptChannelHostApi {
        void create(Long instanceId, String channelName);
    }

    public interface CustomViewCallbackHostApi {
        void onCustomViewHidden(Long identifier);
    }

    public interface WebViewClientHostApi {
        void create(Long instanceId);

        void setSynchronousReturnValueForShouldOverrideUrlLoading(Long instanceId, Boolean value);
    }
}
