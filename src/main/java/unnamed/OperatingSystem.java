/*
 * Lists the three operating systems the code distinguishes.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OperatingSystem {
    WINDOWS,
    MACOS,
    LINUX;

    /**
     * Wraps values() as an EnumEntries list in declaration order: WINDOWS, MACOS, LINUX.
     */
    private static final EnumEntries<OperatingSystem> ENTRIES = EnumEntriesKt.enumEntries(OperatingSystem.values());
}
