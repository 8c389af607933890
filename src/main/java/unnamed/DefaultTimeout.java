/*
 * Singleton holding a fixed ten-second timeout. The static initializer builds it once as a Kotlin
 * Duration, which is stored in a long, and getTimeout returns that same value on every call.
 */
package unnamed;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;

public final class DefaultTimeout {
   @NotNull
   static final DefaultTimeout INSTANCE = new DefaultTimeout();
   private static final long timeout;

   private DefaultTimeout() {
   }

   public final long getTimeout() {
      return timeout;
   }

   static {
      timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
   }
}
