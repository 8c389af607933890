/*
 * Declares three table scope constants and caches their entries as a Kotlin EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TableScope {
    table,
    table_and_children,
    children;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
