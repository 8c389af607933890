/*
 * Six anchor point constants, with a Kotlin entries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnchorPoint {
    SV,
    SE,
    NV,
    NE,
    NO,
    Round;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
