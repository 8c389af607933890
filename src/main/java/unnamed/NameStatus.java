/*
 * Two results of checking a proposed name: either it is not a valid name, or it is already taken.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum NameStatus {
   NOT_A_NAME,
   TAKEN;

   @NotNull
   private static final EnumEntries<NameStatus> entries = EnumEntriesKt.enumEntries((Enum[])values());
}
