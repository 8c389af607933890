/*
 * A singleton Completion in the pending state; compare it by identity.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Pending implements Completion {
   @NotNull
   public static final Pending INSTANCE = new Pending();

   private Pending() {
   }
}
