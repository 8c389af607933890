/*
 * Three outcomes of a process run. entries is an EnumEntries view of them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProcessOutcome {
    FINISHED,
    REFUSED,
    TIMED_OUT;

    private static final EnumEntries<ProcessOutcome> entries = EnumEntriesKt.enumEntries(values());
}
