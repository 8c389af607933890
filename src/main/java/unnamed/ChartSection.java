/*
 * Fixed list of four chart sections, each carrying a string key such as "filtersAndActions";
 * getEntries returns them in declaration order as a Kotlin EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartSection {
    CHARTS("charts"),
    VALUES("values"),
    FILTERS_AND_ACTIONS("filtersAndActions"),
    CONTAINERS("containers");

    private final String key;

    ChartSection(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
