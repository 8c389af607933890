package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Callers may either poll isDone or register whenDone.
 */
public interface Waiter {

    /**
     * Returns whether the awaited condition is satisfied.
     */
    public boolean isDone();

    /**
     * Registers a callback for when the awaited condition is satisfied.
     */
    public void whenDone(Function0 callback);
}
