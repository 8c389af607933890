/*
 * Declares three choice constants and caches their entries as a Kotlin EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChoiceFormat {
    zeroOrOne,
    yesNo,
    trueFalse;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
