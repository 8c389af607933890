/*
 * Two low-days warning levels, plus a Kotlin EnumEntries list of both constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LowDaysWarning {
    FEW_DAYS_LEFT,
    LAST_DAY;
   
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
