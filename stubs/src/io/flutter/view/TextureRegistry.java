// Stand-in for Flutter's TextureRegistry (plain host): the types only; nothing renders.
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceTextureEntry {
    }

    interface OnFrameConsumedListener {
    }

    interface OnTrimMemoryListener {
    }
}
