/*
 * Two message severities, WARNING and ERROR, plus a Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageLevel {
    WARNING,
    ERROR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
