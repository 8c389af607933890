/*
 * Enumerates three callback phases, ON_RETURN, EARLY and LATE, in declaration order, with cached
 * Kotlin entries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CallbackPhase {
   ON_RETURN,
   EARLY,
   LATE;

   @NotNull
   private static final EnumEntries<CallbackPhase> ENTRIES = EnumEntriesKt.enumEntries(values());
}
