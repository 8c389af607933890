/*
 * Two direction constants, Out and In, with an entries list cached once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Direction2 {
    Out,
    In;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
