/*
 * Two severity levels; entries lists WARNING first, then HINT.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
    WARNING,
    HINT;

    private static final EnumEntries<Severity> entries = EnumEntriesKt.enumEntries(values());
}
