/*
 * Four edges and four corners from which a resize can start.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResizeDirection {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    private static final EnumEntries<ResizeDirection> entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
