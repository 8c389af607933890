/*
 * Two run modes for a task, held as enum constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum RunMode {
    MANUAL,
    DIAGRAM;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    /**
     * Returns both constants, MANUAL then DIAGRAM, in declaration order.
     */
    public static EnumEntries getEntries() {
        return entries;
    }
}
