/*
 * WaitPolicy variant carrying a single timeout value, exposed through getTimeout.
 */
package unnamed;

public final class TimedWait implements WaitPolicy {
   private final long timeout;

   public TimedWait(long timeout) {
      this.timeout = timeout;
   }

   public final long getTimeout() {
      return this.timeout;
   }
}
