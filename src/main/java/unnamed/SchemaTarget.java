/*
 * Two schema jobs, refresh and compare, as enum constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SchemaTarget {
    REFRESH,
    COMPARE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
