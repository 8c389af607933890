/*
 * Five transaction modes, VERSIONED, REPEATABLE, UNDO, CALLBACK and PLAIN, declared as plain
 * constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransactionMode {
    VERSIONED,
    REPEATABLE,
    UNDO,
    CALLBACK,
    PLAIN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
