/*
 * Two execution modes, FX and BACKGROUND, with a cached Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ExecutionMode {
   FX,
   BACKGROUND;

   @NotNull
   private static final EnumEntries<ExecutionMode> ENTRIES = EnumEntriesKt.enumEntries(values());
}
