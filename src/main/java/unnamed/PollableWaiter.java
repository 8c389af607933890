/*
 * Resettable waiter that waits up to a timeout and reports a boolean outcome.
 */
package unnamed;

import java.time.Duration;

public interface PollableWaiter {
   void reset();

   boolean awaitFor(Duration timeout);
}
