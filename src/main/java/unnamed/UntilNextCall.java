/*
 * Stateless singleton CallWait variant that behaves as a value: every UntilNextCall equals every
 * other, its hash code is a fixed constant and its string form is its class name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UntilNextCall implements CallWait {
   @NotNull
   public static final UntilNextCall INSTANCE = new UntilNextCall();

   /**
    * The private constructor keeps INSTANCE as the normal way to get this value.
    */
   private UntilNextCall() {
   }

   @Override
   @NotNull
   public String toString() {
      return "UntilNextCall";
   }

   @Override
   public int hashCode() {
      return 1230288005;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UntilNextCall)) {
         return false;
      } else {
         return true;
      }
   }
}
