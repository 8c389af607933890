/*
 * A singleton CompletionState for success; compare it by identity.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Succeeded implements CompletionState {
   @NotNull
   public static final Succeeded INSTANCE = new Succeeded();

   private Succeeded() {
   }
}
