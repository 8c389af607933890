/*
 * Three settle states, WAITING, FAILED and SETTLING, with a Kotlin entries list cached once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SettleState {
    WAITING,
    FAILED,
    SETTLING;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])SettleState.values());
}
