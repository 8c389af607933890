/*
 * CallWait variant carrying a single timeout value, exposed through getTimeout.
 */
package unnamed;

public final class TimedCallWait implements CallWait {
   private final long timeout;

   public TimedCallWait(long timeout) {
      this.timeout = timeout;
   }

   public final long getTimeout() {
      return this.timeout;
   }
}
