/*
 * Two-valued side enum, LEFT or RIGHT, with a Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Side3 {
    LEFT,
    RIGHT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
