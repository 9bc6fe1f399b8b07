// Stand-in for Flutter's FlutterActivityLaunchConfigs (plain host): the page background modes.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}
