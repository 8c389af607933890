/*
 * Four refresh outcomes: success, failure, and no renewal either while unlicensed or while
 * licensed.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshOutcome {
    REFRESH_SUCCEEDED,
    REFRESH_FAILED,
    NO_RENEWAL_WHILE_UNLICENSED,
    NO_RENEWAL_WHILE_LICENSED;
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
