/*
 * Seven possible results of a startup check: started, shown, or skipped for one of five reasons.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StartupCheck {
    STARTED,
    SKIPPED_PUPPET,
    SKIPPED_DEV_BUILD,
    SKIPPED_SOCKS_PROXY,
    SKIPPED_NOT_DUE,
    SHOWN_NOT_COVERED,
    SKIPPED_VERSION_TURNED_DOWN;

    private static final EnumEntries<StartupCheck> entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
