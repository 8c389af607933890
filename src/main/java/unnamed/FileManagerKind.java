/*
 * The three kinds of system file manager, with the constants cached once in $ENTRIES.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileManagerKind {
    WINDOWS_EXPLORER,
    FINDER,
    WHATEVER_THE_DESKTOP_OFFERS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());
}
