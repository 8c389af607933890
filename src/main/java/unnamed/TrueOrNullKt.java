/*
 * Maps true to Boolean.TRUE and false to null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class TrueOrNullKt {
   @Nullable
   public static final Boolean trueOrNull(boolean value) {
      return !value ? null : true;
   }
}
