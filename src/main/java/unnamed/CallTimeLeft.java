/*
 * Stateless singleton RetryPolicy variant that behaves as a value: every CallTimeLeft equals every
 * other, its hash code is a fixed constant and its string form is its class name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallTimeLeft implements RetryPolicy {
   @NotNull
   public static final CallTimeLeft INSTANCE = new CallTimeLeft();

   /**
    * The private constructor keeps INSTANCE as the normal way to get this policy.
    */
   private CallTimeLeft() {
   }

   @Override
   @NotNull
   public String toString() {
      return "CallTimeLeft";
   }

   @Override
   public int hashCode() {
      return 1703372669;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CallTimeLeft)) {
         return false;
      } else {
         return true;
      }
   }
}
