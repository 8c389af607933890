package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How the top level of the table is cut. */
public enum GroupingMode {
    ByArea,
    ByRiskClass;

    private static final EnumEntries<GroupingMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
