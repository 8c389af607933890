/*
 * Two ways of sizing a column: to its name or to its content.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ColumnFitMode {
    FIT_COLUMN_NAME,
    FIT_CONTENT;

    private static final EnumEntries<ColumnFitMode> entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
