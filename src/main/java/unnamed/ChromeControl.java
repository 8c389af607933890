/*
 * Four constants, TAB, ARROW, MENU and CLOSE, with a Kotlin entries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChromeControl {
    TAB,
    ARROW,
    MENU,
    CLOSE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])ChromeControl.values());
}
