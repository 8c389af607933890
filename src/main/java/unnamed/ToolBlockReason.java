/*
 * Lists the ten reasons a tool call can be held back, from the tool being off to needing Pro, with
 * $ENTRIES in that order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Why a tool might not run. */
public enum ToolBlockReason {
    ToolOff,
    ProjectNotOpen,
    ProjectAmbiguous,
    ConnectionUnknown,
    ReadOnlyMode,
    ToolRefused,
    DialogOpen,
    Declined,
    NotAnswered,
    NeedsPro;

    private static final EnumEntries<ToolBlockReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
