/*
 * Three size levels, from Low to Large. entries is an EnumEntries view of them in declaration
 * order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeLevel {
    Low,
    Medium,
    Large;

    private static final EnumEntries<SizeLevel> entries = EnumEntriesKt.enumEntries(values());
}
