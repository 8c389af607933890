/*
 * Three lookup outcomes: FOUND, NOT_FOUND and NOT_FOUND_YET, with a cached Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LookupResult2 {
   FOUND,
   NOT_FOUND,
   NOT_FOUND_YET;

   @NotNull
   private static final EnumEntries<LookupResult2> ENTRIES = EnumEntriesKt.enumEntries(values());
}
