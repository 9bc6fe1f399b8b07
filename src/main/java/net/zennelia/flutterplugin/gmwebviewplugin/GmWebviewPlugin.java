/*
 * Registers a WebViewFactory under a fixed view type when attached to the Flutter engine. It then
 * keeps the factory's activity binding in step with the activity lifecycle. Attach and reattach
 * pass the binding on, and every detach callback passes null. onAttachedToEngine must run before
 * the activity callbacks, because they all dereference webViewFactory.
 */
package net.zennelia.flutterplugin.gmwebviewplugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class GmWebviewPlugin implements FlutterPlugin, ActivityAware {
    WebViewFactory webViewFactory;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        webViewFactory.setActivity(binding);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        webViewFactory = new WebViewFactory(binding.getBinaryMessenger());
        binding.getFlutterEngine()
                .getPlatformViewsController()
                .getRegistry()
                .registerViewFactory("net.zennelia.net/webview", webViewFactory);
    }

    @Override
    public void onDetachedFromActivity() {
        webViewFactory.setActivity(null);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        webViewFactory.setActivity(null);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Engine detach only clears the activity; the factory stays registered under its view
        // type.
        webViewFactory.setActivity(null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        webViewFactory.setActivity(binding);
    }
}
