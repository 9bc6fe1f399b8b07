package unnamed;

import com.idlefish.flutterboost.containers.FlutterViewContainer;

/**
 * Gives fixed back-navigation answers for any container: interception is always true, allowing
 * back is always false, and closing does nothing.
 */
public abstract class FlutterViewContainerHelper {

  public static boolean shouldInterceptBack(FlutterViewContainer owner) {
    return true;
  }

  public static boolean shouldAllowBack(FlutterViewContainer owner) {
    return false;
  }

  public static void onContainerClosed(FlutterViewContainer owner) {
    // nothing
  }

}
