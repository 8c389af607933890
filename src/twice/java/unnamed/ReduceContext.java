/*
 * Observer contract for values and errors. isActive defaults to true, and DEFAULT exposes the
 * ObserverFactory singleton.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ReduceContext {
   default boolean isActive() {
      return true;
   }

   void onNext(@NotNull Object value);

   void onError(@NotNull Throwable error);

   @NotNull
   ObserverFactory DEFAULT = ObserverFactory.INSTANCE;
}
