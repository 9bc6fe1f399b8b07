package unnamed;

import io.flutter.plugin.platform.PlatformView;

/**
 * Gives attach, input-connection lock and unlock, and dispose hooks for a platform view; every
 * body is empty, so none of them has an effect.
 */
public abstract class PlatformViewHelper {

  public static void attachView(PlatformView view, android.view.View androidView) {
  }

  public static void lockInputConnection(PlatformView view) {
  }

  public static void unlockInputConnection(PlatformView view) {
  }

  public static void disposeView(PlatformView view) {
  }

}
