/*
 * Three states, UNRESOLVED, ACCEPTED and IGNORED, with a cached entry list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResolutionState2 {
   UNRESOLVED,
   ACCEPTED,
   IGNORED;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
