package unnamed;

import io.flutter.plugin.platform.PlatformViewRenderTarget;

/**
 * Accepts a render target to release, but the empty body does nothing.
 */
public abstract class PlatformViewRenderTargets {

  public static void releaseRenderTarget(PlatformViewRenderTarget target) {
  }

}
