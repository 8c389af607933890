/*
 * Lists the two scopes a recorded approval can have, with $ENTRIES keeping declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Where a recorded approval applies. */
public enum ApprovalScope {
    Conversation,
    UntilExit;

    private static final EnumEntries<ApprovalScope> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
