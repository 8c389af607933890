/*
 * A singleton whose current() always returns the same NoopLifecycle, so start and stop through it
 * do nothing.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LifecycleProvider {
   @NotNull
   static final LifecycleProvider INSTANCE = new LifecycleProvider();
   @NotNull
   private static final Lifecycle NOOP = (Lifecycle)new NoopLifecycle();

   private LifecycleProvider() {
   }

   @NotNull
   public final Lifecycle current() {
      return NOOP;
   }
}
