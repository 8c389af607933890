/*
 * Four shape constants, Rectangle, Ellipse, Rhombus and Transparent, with getEntries exposing the
 * cached entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Shape4 {
    Rectangle,
    Ellipse,
    Rhombus,
    Transparent;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
