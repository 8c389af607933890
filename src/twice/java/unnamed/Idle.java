/*
 * A singleton Completion in the idle state; compare it by identity.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Idle implements Completion {
   @NotNull
   public static final Idle INSTANCE = new Idle();

   private Idle() {
   }
}
