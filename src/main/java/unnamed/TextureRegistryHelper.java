package unnamed;

import io.flutter.view.TextureRegistry;

/**
 * Takes a registry and a texture id to release; the empty body does nothing.
 */
public abstract class TextureRegistryHelper {

  public static void releaseTexture(TextureRegistry registry, int textureId) {
  }

}
