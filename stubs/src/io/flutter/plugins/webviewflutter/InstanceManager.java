// Stand-in for webview_flutter's InstanceManager (plain host): Dart names no web views here, so no id is known.
package io.flutter.plugins.webviewflutter;

public class InstanceManager {
    public <T> T getInstance(long identifier) {
        return null;
    }
}
