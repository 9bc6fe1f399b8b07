/*
 * Routes controller retrieval, decorator override and reset through
 * WindowAreaController.Companion, so all three act on whatever state that companion keeps; the
 * static block touches the companion when this class initializes.
 */
package unnamed;

import androidx.window.area.WindowAreaController;
import androidx.window.area.WindowAreaControllerDecorator;

public abstract class WindowAreaControllers {

  static {
    WindowAreaController.Companion companion = WindowAreaController.Companion;
  }

  public static WindowAreaController getController() {
    return WindowAreaController.Companion.getOrCreate();
  }

  public static void setDecorator(WindowAreaControllerDecorator decorator) {
    WindowAreaController.Companion.overrideDecorator(decorator);
  }

  public static void resetController() {
    WindowAreaController.Companion.reset();
  }

}
