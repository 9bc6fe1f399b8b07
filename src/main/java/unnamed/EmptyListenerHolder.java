package unnamed;

/**
 * Provides a single static method that performs no work at all.
 */
public abstract class EmptyListenerHolder {

  public static void doNothing() {
    // nothing
  }

}
