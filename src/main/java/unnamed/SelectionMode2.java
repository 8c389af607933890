/*
 * Two selection states: waiting for a selection, or selecting an area.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SelectionMode2 {
   WAIT_FOR_SELECTION,
   SELECT_AREA;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
