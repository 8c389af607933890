/*
 * Seven schedule fields, each carrying an integer from 0 for minute to 6 for year that matches its
 * declaration order; getEntries exposes them as a read-only Kotlin list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CronField {
    minute(0),
    hour(1),
    dayOfWeek(2),
    dayOfMonth(3),
    dayOfYear(4),
    month(5),
    year(6);

    private final int value;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    CronField(int value) {
        this.value = value;
    }
}
