/*
 * Two outcome constants, COMPLETED and CANCELLED, with a cached entry list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompletionState2 {
   COMPLETED,
   CANCELLED;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private CompletionState2() {
   }
}
