// Stand-in for Flutter's PlatformPlugin (plain host): only its delegate type is used.
package io.flutter.plugin.platform;

public class PlatformPlugin {
    public interface PlatformPluginDelegate {
    }
}
