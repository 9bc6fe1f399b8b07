package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

/**
 * Returns the Lifecycle reported by a LifecycleRegistryOwner, with no extra logic.
 */
public abstract class LifecycleHelper {

    public static Lifecycle getLifecycle(LifecycleRegistryOwner owner) {
      return owner.getLifecycle();
    }

}
