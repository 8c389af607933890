/*
 * A singleton with no fields in the sealed Value family; test it by identity against INSTANCE.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Absent implements Value {
   @NotNull
   public static final Absent INSTANCE = new Absent();

   private Absent() {
   }
}
