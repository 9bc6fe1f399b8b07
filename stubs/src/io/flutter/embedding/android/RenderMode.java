// Stand-in for Flutter's RenderMode (plain host): nothing renders; the mode is only kept.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture
}
