/*
 * Two model actions, held as enum constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ModelAction {
    reverseEngineer,
    synchronize;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
