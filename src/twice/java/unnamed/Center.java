/*
 * A singleton Alignment with no fields; compare it by identity with INSTANCE.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Center implements Alignment {
   @NotNull
   public static final Center INSTANCE = new Center();

   private Center() {
   }
}
