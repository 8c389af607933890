/*
 * Two-value enum for a left or right direction, with a cached Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Direction {
   TO_LEFT,
   TO_RIGHT;

   @NotNull
   private static final EnumEntries<Direction> ENTRIES = EnumEntriesKt.enumEntries(values());
}
