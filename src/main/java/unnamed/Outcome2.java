/*
 * Four outcomes, SUCCESS, FAILURE, ERROR and CANCELLED, with a cached Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Outcome2 {
   SUCCESS,
   FAILURE,
   ERROR,
   CANCELLED;

   @NotNull
   private static final EnumEntries<Outcome2> ENTRIES = EnumEntriesKt.enumEntries(values());
}
