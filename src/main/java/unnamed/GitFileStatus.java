/*
 * Eight statuses a file can have in a Git working copy, with the constants cached in $ENTRIES.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GitFileStatus {
    CONFLICTING,
    ADDED,
    MISSING,
    MODIFIED,
    REMOVED,
    CHANGED,
    UNTRACKED,
    STAGED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());
}
