/*
 * Two positioning modes, ABSOLUTE and STABLE, with an entries list cached once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PositionMode {
    ABSOLUTE,
    STABLE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
