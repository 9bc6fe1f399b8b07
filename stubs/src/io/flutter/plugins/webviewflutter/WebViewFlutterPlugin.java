// Stand-in for the Flutter plugin webview_flutter (plain host): holds the instance manager of its web views.
package io.flutter.plugins.webviewflutter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class WebViewFlutterPlugin implements FlutterPlugin {
    private InstanceManager instanceManager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        instanceManager = new InstanceManager();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        instanceManager = null;
    }

    public InstanceManager getInstanceManager() {
        return instanceManager;
    }
}
