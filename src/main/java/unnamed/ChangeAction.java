/*
 * Two change actions, compare and commit, plus an entry list built once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The constants COMPARE and COMMIT in declaration order.
 */
enum ChangeAction {
    COMPARE,
    COMMIT;

    /**
     * Built once from values() when the class loads.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
