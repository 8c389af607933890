/*
 * Three alignment constants, LEFT, CENTER and RIGHT, with a cached entry list built from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Alignment2 {
   LEFT,
   CENTER,
   RIGHT;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private Alignment2() {
   }
}
