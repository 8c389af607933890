/*
 * Lists seven load states: fresh, queued, loading, done, insert, timeout and failed.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {

    FRESH,
    QUEUED_FOR_LOAD,
    LOADING,
    DONE,
    INSERT,
    TIMEOUT,
    FAILED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((LoadState[]) values());
}
