package unnamed;

import io.flutter.view.TextureRegistry;

/**
 * Offers setters for frame-consumed and trim-memory listeners on a texture entry, but both bodies
 * are empty, so no listener is registered.
 */
public abstract class SurfaceTextureListeners {

  public static void setOnFrameConsumedListener(TextureRegistry.SurfaceTextureEntry entry, TextureRegistry.OnFrameConsumedListener listener) {
  }

  public static void setOnTrimMemoryListener (TextureRegistry.SurfaceTextureEntry entry, TextureRegistry.OnTrimMemoryListener listener) {
  }

}
