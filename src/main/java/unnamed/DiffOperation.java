/*
 * Kinds of schema change, as three enum constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiffOperation {
    create,
    drop,
    change;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
