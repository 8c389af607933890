/*
 * Three reply states, NO, SUCCESS and ERROR, with cached entries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReplyStatus {
   NO,
   SUCCESS,
   ERROR;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
