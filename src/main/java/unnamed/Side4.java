/*
 * Two side constants; opposite() swaps LEFT and RIGHT, and getEntries exposes the entry list
 * cached from values().
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Side4 {
   LEFT,
   RIGHT;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private Side4() {
   }

   public final Side4 opposite() {
      Side4 result;
      switch (this) {
         case LEFT -> result = RIGHT;
         case RIGHT -> result = LEFT;
         // Reached only by a constant that has no case above; with both constants covered it never
         // runs.
         default -> throw new NoWhenBranchMatchedException();
      }

      return result;
   }

   public static EnumEntries<Side4> getEntries() {
      return ENTRIES;
   }
}
