/*
 * Singleton whose newObserver returns a new NoopSubscriber on each call, typed as ReduceContext.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ObserverFactory {
   @NotNull
   static final ObserverFactory INSTANCE = new ObserverFactory();

   private ObserverFactory() {
   }

   @NotNull
   public final ReduceContext newObserver() {
      return (ReduceContext)(new NoopSubscriber());
   }
}
