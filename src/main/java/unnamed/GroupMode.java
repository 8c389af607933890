/*
 * Three grouping modes, keep, remove or simple, with an entries list cached once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GroupMode {
    KEEP_GROUPS,
    REMOVE_GROUPS,
    SIMPLE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
