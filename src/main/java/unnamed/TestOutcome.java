/*
 * Four outcomes for a test, Ran, Failed, Skipped and NotReached, as plain constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TestOutcome {
    Ran,
    Failed,
    Skipped,
    NotReached;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
