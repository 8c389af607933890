/*
 * Seven lowercase constants, from column to connectDot, with an entries list cached once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NodeElement {
    column,
    checkbox,
    index,
    collapse,
    fk,
    moreColumns,
    connectDot;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
