/*
 * Finds the WebView registered under an instance id in the webview plugin attached to a Flutter
 * engine.
 */
package unnamed;

import android.webkit.WebView;

import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

public abstract class FlutterWebViews {

  public static WebView getWebViewByInstanceId(io.flutter.embedding.engine.FlutterEngine engine, long id) {
    WebViewFlutterPlugin plugin = (WebViewFlutterPlugin) engine.getPlugins().get(WebViewFlutterPlugin.class);
    if (plugin == null || plugin.getInstanceManager() == null) return null;
    Object object = plugin.getInstanceManager().getInstance(id);
    // Returns null rather than throwing when the plugin, its instance manager or a WebView for the
    // id is missing.
    return object instanceof WebView ? (WebView) object : null;
  }

}
