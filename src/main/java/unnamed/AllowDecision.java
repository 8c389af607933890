/*
 * Lists the three answers an approval prompt can give, with $ENTRIES holding them in declaration
 * order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What an approval answer allows. */
public enum AllowDecision {
    Allow,
    AllowForConversation,
    DontAllow;

    private static final EnumEntries<AllowDecision> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
