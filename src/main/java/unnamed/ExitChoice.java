/*
 * Three exit choices (offer, hold out, quit) with an entry list built once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExitChoice {
    OFFER,
    HOLD_OUT,
    QUIT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
