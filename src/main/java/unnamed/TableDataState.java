/*
 * Whether a table's data state is unknown, hasData or empty, with a cached Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TableDataState {
   unknown,
   hasData,
   empty;

   @NotNull
   private static final EnumEntries<TableDataState> ENTRIES = EnumEntriesKt.enumEntries(values());
}
