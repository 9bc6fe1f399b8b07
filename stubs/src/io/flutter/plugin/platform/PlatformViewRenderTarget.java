// Stand-in for Flutter's PlatformViewRenderTarget (plain host): a type only; nothing renders.
package io.flutter.plugin.platform;

public interface PlatformViewRenderTarget {
}
