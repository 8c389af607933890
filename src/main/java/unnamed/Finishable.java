package unnamed;

import java.time.Duration;

/**
 * Something whose end can be waited for.
 */
public interface Finishable {
    /**
     * Returns whether the end came before the timeout ran out.
     */
    boolean awaitEnd(Duration timeout);
}
