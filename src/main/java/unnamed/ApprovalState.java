package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Where a request stands between being proposed and either running or not. */
public enum ApprovalState {
    /**
     * NotAsked is the state before any question is put to the user.
     */
    NotAsked,
    Allowed,
    AllowedForConversation,
    EarlierApprovalReused,
    Declined,
    NotAnswered;

    private static final EnumEntries<ApprovalState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
