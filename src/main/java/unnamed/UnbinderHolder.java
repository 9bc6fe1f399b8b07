package unnamed;

import butterknife.Unbinder;

/**
 * Reads Unbinder.EMPTY once during class initialization and offers an empty static method.
 */
public abstract class UnbinderHolder {

    static {
        Unbinder unbinder = Unbinder.EMPTY;
    }

    public static void doNothing() {
        // nothing
    }
}
