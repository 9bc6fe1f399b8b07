package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Hands out a new, uncompleted CompletableFuture on every call.
 */
public abstract class FutureFactory {

    public static CompletableFuture createFuture() {
        return new CompletableFuture();
    }

}
