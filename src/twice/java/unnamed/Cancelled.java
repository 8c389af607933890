/*
 * A singleton CompletionState meaning the run was cancelled; compare it by identity.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Cancelled implements CompletionState {
   @NotNull
   public static final Cancelled INSTANCE = new Cancelled();

   private Cancelled() {
   }
}
