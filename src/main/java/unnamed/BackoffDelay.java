/*
 * Holds a single timeout value as one of the two permitted RetryPolicy variants; getTimeout
 * returns it unchanged.
 */
package unnamed;

public final class BackoffDelay implements RetryPolicy {
   private final long timeout;

   public BackoffDelay(long timeout) {
      this.timeout = timeout;
   }

   public final long getTimeout() {
      return this.timeout;
   }
}
