/*
 * Builds an android.os.Binder that carries the given interface descriptor string.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderFactory {

  public static Binder createBinder(String descriptor) {
    return new Binder(descriptor);
  }

}
