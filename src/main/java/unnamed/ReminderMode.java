/*
 * Three reminder levels, QUIET, INFORMING and ENDING, with a cached entry list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReminderMode {
   QUIET,
   INFORMING,
   ENDING;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private ReminderMode() {
   }
}
