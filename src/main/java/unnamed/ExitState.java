package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

/**
 * A package-private outcome with three values: failed and stopped, failed, or NONE.
 */
enum ExitState {
   FAILED_AND_STOPPED,
   FAILED,
   NONE;

   @NotNull
   private static final EnumEntries<ExitState> entries = EnumEntriesKt.enumEntries((Enum[])values());
}
