package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * One of the three sort criteria.
 */
public enum FileSortKey {
    /**
     * Declaration order is the order of the entries.
     */
    NAME,
    LAST_MODIFIED,
    SIZE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());
}
