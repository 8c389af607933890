/*
 * Six save states for a file; StatusClassifier.INSTANCE is exposed as Companion, and the constants
 * are cached in $ENTRIES.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileChangeStatus {
    SAVED, CHANGED, NEW, DELETED, CONFLICTING, SKIPPED;

    public static final StatusClassifier Companion = StatusClassifier.INSTANCE;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());
}
