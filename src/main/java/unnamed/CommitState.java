/*
 * Lists the three states of a pending commit, with $ENTRIES keeping declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Where a pending commit stands. */
enum CommitState {
    Running,
    Committing,
    Expired;

    private static final EnumEntries<CommitState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
